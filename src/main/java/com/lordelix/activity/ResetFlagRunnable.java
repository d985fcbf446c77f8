package com.lordelix.activity;

/**
 * Ends the "press back again to quit" window of the home page.
 */
class ResetFlagRunnable implements Runnable {
    final FirstPageActivity activity;

    ResetFlagRunnable(FirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
