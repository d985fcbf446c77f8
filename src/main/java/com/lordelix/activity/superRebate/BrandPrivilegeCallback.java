/*
 * Parses the brand-privilege category JSON into a TypeBean and stores its list in
 * BrandPrivilegeActivity's static brandTypes. The activity builds its tabs only when that list is
 * non-empty.
 */
package com.lordelix.activity.superRebate;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.superRebate.TypeBean;
import com.google.gson.Gson;

/**
 * 品牌特权分类
 */
class BrandPrivilegeCallback extends JsonCallback {

    final BrandPrivilegeActivity activity;

    BrandPrivilegeCallback(BrandPrivilegeActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        DebugLog.error(BrandPrivilegeActivity.TAG, "JSON=" + result);
        TypeBean response = new Gson().fromJson(result, TypeBean.class);
        // brandTypes is static, so this list is shared by every BrandPrivilegeActivity instance
        // rather than held per screen.
        BrandPrivilegeActivity.brandTypes = response.listdata;
        // A null or empty list skips setupTabs, and no tabs are built.
        if (BrandPrivilegeActivity.brandTypes != null && BrandPrivilegeActivity.brandTypes.size() > 0) {
            activity.setupTabs();
        }
    }
}
