package com.lordelix.activity.ninePointNine;

import android.widget.PopupWindow;

/**
 * The "all types" popup closed (outside touch, a type picked): the arrow and title fold back.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NinePointNineMainActivity activity;

    PopupDismissListener(NinePointNineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.toggleTypes();
    }
}
