package com.lordelix.activity;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.taobaoRebate.TaobaoIndexPageBean;
import com.google.gson.Gson;

/**
 * Reply of taobao_index for the legacy Taobao-rebate tab: keeps the page data and shows its top
 * picture.
 */
class TaobaoIndexCallback extends JsonCallback {
    final TaobaoRebateActivity activity;

    TaobaoIndexCallback(TaobaoRebateActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.indexPageBean = new Gson().fromJson(json, TaobaoIndexPageBean.class);
        if (activity.indexPageBean != null) {
            activity.loadTopPic();
        }
    }
}
