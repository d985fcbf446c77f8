/*
 * Parses the type list into the application-wide LordelixApplication.ninePointNineTypes, where it
 * outlives this activity, then has the page build its tabs.
 */
package com.lordelix.activity.ninePointNine;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.google.gson.Gson;

/**
 * Reply of "ump" without a type: its type list is kept app-wide and becomes the page's tabs.
 */
class TypeListCallback extends JsonCallback {
    final NinePointNineMainActivity activity;

    TypeListCallback(NinePointNineMainActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        NinePointNineTypeListBean bean = new Gson().fromJson(result, NinePointNineTypeListBean.class);
        // A reply without a type list keeps whatever types were stored before.
        if (bean != null && bean.type_list != null) {
            LordelixApplication.ninePointNineTypes = bean.type_list;
        }
        // setupTabs is called whether or not the stored types changed.
        activity.setupTabs();
    }
}
