/*
 * Delayed task that refreshes the section tops after layout, then scrolls the rebate history
 * section to just below the tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToHistorySection implements Runnable {
    private final MallDetailActivity activity;

    ScrollToHistorySection(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.historySectionTop);
    }
}
