/*
 * Debounces search input for GoodsSearchActivity by polling every 500 ms and querying only
 * non-empty text that differs from the last query and has been idle for over 500 ms.
 */
package com.lordelix.activity.search;

import android.text.TextUtils;

class SearchQueryPoller implements Runnable {

    final GoodsSearchActivity goodsSearchActivity;

    SearchQueryPoller(GoodsSearchActivity goodsSearchActivity) {
        this.goodsSearchActivity = goodsSearchActivity;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(goodsSearchActivity.keyword) && !goodsSearchActivity.lastQuery.equals(goodsSearchActivity.keyword) && now - goodsSearchActivity.lastInputTime > 500) {
            goodsSearchActivity.lastQuery = goodsSearchActivity.keyword;

            goodsSearchActivity.query2(goodsSearchActivity.keyword);
        }

        // Reposts unconditionally, so polling continues until the activity removes pollTask.
        goodsSearchActivity.handler.postDelayed(goodsSearchActivity.pollTask, 500);
    }
}
