/*
 * Keeps the flash-sale countdown scheduled: on message 0 it posts the fragment's countdownTask one
 * second later, but only while notPanicTimes holds entries. Other message codes are ignored.
 */
package com.lordelix.fragment.superRebate;

import android.os.Handler;
import android.os.Message;

class SuperRebateHandler extends Handler {
    final SuperRebateAllTypeFragment fragment;

    SuperRebateHandler(SuperRebateAllTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (fragment.notPanicTimes != null && fragment.notPanicTimes.size() > 0) {
                    fragment.handler.postDelayed(fragment.countdownTask, 1000L);
                }
                break;
        }

    }
}
