/*
 * Makes the keyboard search action or an Enter key event act like a tap on the right button,
 * marking the submission as coming from the editor first.
 */
package com.lordelix.activity.taobaoRebate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final GoodsSearchActivity activity;

    SearchEditorActionListener(GoodsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.submittedFromEditor = true;
            // The flag must be set before click, which reads it and then clears it.
            activity.click(activity.rightButton);
            return true;
        }
        return false;
    }
}
