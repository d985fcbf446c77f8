/*
 * Copies the tapped history entry into the activity's search view, expanding it first and passing
 * false so the text is set without being submitted.
 */
package com.lordelix.activity.search;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsSearchActivity goodsSearchActivity;
    final String[] items;

    HistoryItemClickListener(GoodsSearchActivity goodsSearchActivity, String[] items) {
        this.goodsSearchActivity = goodsSearchActivity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // items is the same array the history adapter shows, so position indexes it directly.
        String keyword = items[position];

        goodsSearchActivity.searchView.onActionViewExpanded();
        goodsSearchActivity.searchView.setQuery(keyword, false);
    }
}
