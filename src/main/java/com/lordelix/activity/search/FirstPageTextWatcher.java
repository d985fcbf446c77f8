/*
 * Keeps GoodsSearchInFirstPageActivity in step with its search input: each change stores the text
 * and its time for the poller, relabels the search button, and switches between the history list
 * and a freshly built result list.
 */
package com.lordelix.activity.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lordelix.R;

class FirstPageTextWatcher implements TextWatcher {
    final GoodsSearchInFirstPageActivity goodsSearchActivity;

    FirstPageTextWatcher(GoodsSearchInFirstPageActivity goodsSearchActivity) {
        this.goodsSearchActivity = goodsSearchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        goodsSearchActivity.keyword = s.toString();

        // Typing hides clearLayout; clearing the text leaves clearLayout's visibility as it was
        // and only sets the button back to cancel.
        if (!TextUtils.isEmpty(goodsSearchActivity.keyword)) {
            goodsSearchActivity.searchButton.setText(goodsSearchActivity.getResources().getString(R.string.search));
            goodsSearchActivity.clearLayout.setVisibility(View.GONE);
        } else {
            goodsSearchActivity.searchButton.setText(goodsSearchActivity.getResources().getString(R.string.cancel));
        }

        // Stamped on every change so that the poller waits for 500 ms of idle input before
        // querying.
        goodsSearchActivity.lastInputTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(s.toString())) {
            goodsSearchActivity.searchResultList.setVisibility(View.GONE);
            goodsSearchActivity.historyList.setVisibility(View.VISIBLE);
        } else {
            // Each non-empty change rebuilds the result list before showing it.
            goodsSearchActivity.initListView();
            goodsSearchActivity.searchResultList.setVisibility(View.VISIBLE);
            goodsSearchActivity.historyList.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
