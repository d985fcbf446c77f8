/*
 * Polls the first-page search activity every 500 ms and runs query3 when the keyword is non-empty,
 * differs from the last query, and has not been touched for more than 500 ms.
 */
package com.lordelix.activity.search;

import android.text.TextUtils;

class FirstPagePoller implements Runnable {
    final GoodsSearchInFirstPageActivity goodsSearchInFirstPageActivity;

    FirstPagePoller(GoodsSearchInFirstPageActivity goodsSearchInFirstPageActivity) {
        this.goodsSearchInFirstPageActivity = goodsSearchInFirstPageActivity;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Example: keystrokes land at 0 and 300 ms; a poll at 600 ms sees only 300 ms idle and
        // waits, and the next poll at 1100 ms sees 800 ms and queries.
        if (!TextUtils.isEmpty(goodsSearchInFirstPageActivity.keyword) && !goodsSearchInFirstPageActivity.lastQuery.equals(goodsSearchInFirstPageActivity.keyword)
                && now - goodsSearchInFirstPageActivity.lastInputTime > 500) {
            goodsSearchInFirstPageActivity.lastQuery = goodsSearchInFirstPageActivity.keyword;
            goodsSearchInFirstPageActivity.query3(goodsSearchInFirstPageActivity.keyword);
        }
        goodsSearchInFirstPageActivity.handler.postDelayed(goodsSearchInFirstPageActivity.pollTask, 500);
    }
}
