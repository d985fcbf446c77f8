/*
 * Parses the Taobao rebate index page response with Gson into a TaobaoIndexPageBean and stores it
 * in the fragment's indexPage field.
 */
package com.lordelix.fragment;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.taobaoRebate.TaobaoIndexPageBean;
import com.google.gson.Gson;

class TaoBaoRebateIndexCallback extends JsonCallback {
    final TaoBaoRebateFragment outerFragment;

    TaoBaoRebateIndexCallback(TaoBaoRebateFragment fragment, DialogView dialogView) {
        super(dialogView);
        outerFragment = fragment;
    }

    @Override
    public void successCallBack(String json) {
        Gson gson = new Gson();
        outerFragment.indexPage = gson.fromJson(json, TaobaoIndexPageBean.class);
        // This is called with no null check, so it also runs when parsing yields null.
        outerFragment.showTopPic();
    }
}
