/*
 * Tracks the search input of GoodsSearchActivity: every change stores keyword and the change time
 * that SearchQueryPoller debounces against, sets the right button to search or cancel, and shows
 * either the history list or the result list.
 */
package com.lordelix.activity.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lordelix.R;

class SearchTextWatcher implements TextWatcher {
    final GoodsSearchActivity goodsSearchActivity;

    SearchTextWatcher(GoodsSearchActivity goodsSearchActivity) {
        this.goodsSearchActivity = goodsSearchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        goodsSearchActivity.keyword = s.toString();

        // The cancel label on empty input is what click relies on to treat the button as back.
        if (!TextUtils.isEmpty(goodsSearchActivity.keyword)) {
            goodsSearchActivity.rightButton.setText(goodsSearchActivity.getResources().getString(R.string.search));
        } else {
            goodsSearchActivity.rightButton.setText(goodsSearchActivity.getResources().getString(R.string.cancel));
        }

        goodsSearchActivity.lastInputTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(s.toString())) {
            goodsSearchActivity.searchResultList.setVisibility(View.GONE);
            goodsSearchActivity.historyList.setVisibility(View.VISIBLE);
        } else {
            // initListView runs on each non-empty change, so earlier results are replaced by an
            // empty list until the next query returns.
            goodsSearchActivity.initListView();
            goodsSearchActivity.searchResultList.setVisibility(View.VISIBLE);
            goodsSearchActivity.historyList.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
