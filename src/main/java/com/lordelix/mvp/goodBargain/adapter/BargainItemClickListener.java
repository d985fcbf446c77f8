/*
 * Handles a click on one bargain row by putting the item's id in a Bundle under key "id" and
 * asking the adapter's context to open GoodBargainDetailActivity with that bundle and false as the
 * last argument.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.os.Bundle;
import android.view.View;

import com.lordelix.base.activity.LordelixNetBaseActivity;
import com.lordelix.base.util.DebugLog;
import com.lordelix.mvp.models.goodBargain.BargainItemBean;
import com.lordelix.mvp.views.goodBargain.GoodBargainDetailActivity;

/**
 * Opens the detail screen for one item; context must be a LordelixNetBaseActivity or the cast
 * throws.
 */
class BargainItemClickListener implements View.OnClickListener{

    final BargainAdapter adapter;
    final BargainItemBean item;
    BargainItemClickListener(BargainAdapter adapter,BargainItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Logs the id at error level before navigating.
        DebugLog.error("***************","*****************" + "id = " + item.id);
        bundle.putString("id",item.id);
        ((LordelixNetBaseActivity)adapter.context).jumpActivity(GoodBargainDetailActivity.class,bundle,false);
    }
}
