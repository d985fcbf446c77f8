/*
 * Turns the keyboard's search action, or an Enter key, into a tap on the page's right button, so
 * both start the same search.
 */
package com.lordelix.activity.mallRebate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchDoubleRebateAndCouponActivity activity;

    SearchEditorActionListener(SearchDoubleRebateAndCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null when the action comes from the soft keyboard, so the key code is only
        // read when there is one.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Set before the click, so the flag is already true when the button's click handler
            // runs.
            activity.searchPending = true;
            activity.click(activity.rightButton);
            // Returning true marks the action as handled.
            return true;
        }
        return false;
    }
}
