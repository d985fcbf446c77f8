package com.lordelix.fragment.superRebate;

import android.os.Message;

import com.lordelix.R;
import com.lordelix.model.superRebate.NotPanicTimeBean;

/**
 * One tick of the flash-sale countdown: every waiting item loses a second and its button shows
 * the time left; the handler schedules the next tick while items are waiting.
 */
class CountdownRunnable implements Runnable {
    final SuperRebateAllTypeFragment fragment;

    CountdownRunnable(SuperRebateAllTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        boolean waiting = false;
        for (NotPanicTimeBean item : fragment.notPanicTimes) {
            if (item.time > 0) {
                item.time--;
            }
            if (item.time > 0) {
                waiting = true;
                item.textView.setText(String.format(fragment.getString(R.string.timeToGetBuy),
                        String.valueOf(item.time / 3600), String.valueOf(item.time / 60 % 60), String.valueOf(item.time % 60)));
            } else {
                item.textView.setText(String.format(fragment.getString(R.string.panicBuyPrice), item.price));
            }
        }
        if (waiting) {
            Message message = new Message();
            message.what = 0;
            fragment.handler.sendMessage(message);
        }
    }
}
