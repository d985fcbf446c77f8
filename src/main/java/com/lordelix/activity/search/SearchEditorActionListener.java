/*
 * Turns the keyboard's search action or an Enter key into a search submission on
 * GoodsSearchInFirstPageActivity. It sets submitted and calls the activity's click handler with
 * the search button, which is the same path as a tap.
 */
package com.lordelix.activity.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final GoodsSearchInFirstPageActivity goodsSearchInFirstPageActivity;

    SearchEditorActionListener(GoodsSearchInFirstPageActivity goodsSearchInFirstPageActivity) {
        this.goodsSearchInFirstPageActivity = goodsSearchInFirstPageActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // event is null for plain IME actions, hence the null check before reading its key code.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            goodsSearchInFirstPageActivity.submitted = true;
            goodsSearchInFirstPageActivity.click(goodsSearchInFirstPageActivity.searchButton);
            handled = true;
        }
        return handled;
    }
}
