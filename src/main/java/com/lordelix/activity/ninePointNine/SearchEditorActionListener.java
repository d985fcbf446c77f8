/*
 * Turns the keyboard's search action, or an Enter key, in the search box into a tap on the
 * activity's right button, with cancelClicked raised first.
 */
package com.lordelix.activity.ninePointNine;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchNinePointNineActivity activity;

    SearchEditorActionListener(SearchNinePointNineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event may be null for keyboard action buttons, so it is checked before its key code
        // is read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.cancelClicked = true;
            activity.click(activity.rightBtn);
            return true;
        }
        return false;
    }
}
