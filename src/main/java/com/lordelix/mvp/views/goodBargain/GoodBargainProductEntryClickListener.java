/*
 * On click, opens the product list screen for the bargain shown by the detail activity, passing
 * that bargain's id under the key "id".
 */
package com.lordelix.mvp.views.goodBargain;

import android.os.Bundle;
import android.view.View;

class GoodBargainProductEntryClickListener implements View.OnClickListener {

    final GoodBargainDetailActivity activity;


    GoodBargainProductEntryClickListener(GoodBargainDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The id is read at click time, so bargainDetail must already be loaded.
        bundle.putString("id", activity.bargainDetail.id);
        activity.jumpActivity(GoodBargainProductListActivity.class, bundle, false);
    }
}
