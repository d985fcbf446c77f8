/*
 * After each edit, sets the activity's searching flag from the trimmed input and relabels rightBtn
 * to match. When the input is empty, it hides the results and the empty view and shows a refreshed
 * search history.
 */
package com.lordelix.activity.ninePointNine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lordelix.R;

/**
 * Turns the right button into "search" while there is input and "cancel" when it is empty; empty
 * input shows the history again.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchNinePointNineActivity activity;

    SearchTextWatcher(SearchNinePointNineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, input of only spaces counts as empty: "   " shows "cancel" and the
        // history.
        activity.searching = !TextUtils.isEmpty(s.toString().trim());
        activity.rightBtn.setText(activity.getResources().getString(activity.searching ? R.string.search : R.string.cancel));
        if (!activity.searching) {
            activity.resultList.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            activity.searchHistory.setVisibility(View.VISIBLE);
            activity.refreshHistory();
        }
    }
}
