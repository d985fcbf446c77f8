/*
 * Clears the stored search history on tap: it blanks the searchHistory preference, removes its own
 * footer from the history list and reloads, and since the history is now empty the reload adds no
 * new footer.
 */
package com.lordelix.activity.search;

import android.view.View;
import android.widget.TextView;

import com.lordelix.base.common.PrefsUtil;

class ClearHistoryClickListener implements View.OnClickListener {

    final GoodsSearchActivity goodsSearchActivity;
    final TextView footView;

    ClearHistoryClickListener(GoodsSearchActivity goodsSearchActivity, TextView footView) {
        this.goodsSearchActivity = goodsSearchActivity;
        this.footView = footView;
    }

    @Override
    public void onClick(View v) {
        PrefsUtil.putString("searchHistory", "");

        goodsSearchActivity.historyList.removeFooterView(footView);

        goodsSearchActivity.loadHistory();
    }
}
