/*
 * Handles the red-package list response for RedPackageFragment by writing the parsed data and load
 * flags straight into the fragment's fields. In requestFinish, it passes the list, adapter, total
 * row count and success flag to the fragment's list helper.
 */
package com.lordelix.fragment.personalCenter;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.personalCenter.RedPackageInfoListBean;
import com.google.gson.Gson;

class RedPackageCallback extends BaseRequestCallback {
    final RedPackageFragment fragment;

    RedPackageCallback(RedPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestSuccess(String result) {
        fragment.loadSuccess = true;
        fragment.loading = false;

        Gson gson = new Gson();
        // The parsed bean stays on the fragment so that requestFinish can read its page total
        // later.
        fragment.listBean = gson.fromJson(result, RedPackageInfoListBean.class);
        if (fragment.listBean != null) {
            if (fragment.listBean.listdata != null && fragment.listBean.listdata.size() > 0) {
                // Replaces the fragment's list reference instead of copying items into the
                // existing list.
                fragment.listData = fragment.listBean.listdata;
            } else {
                // 没有数据显示一个"居然无"界面，里面包含一个"去逛逛"的
                if (fragment.listData != null) {
                    fragment.listData.clear();
                }
                fragment.listView.setEmptyView(fragment.emptyLayout);
            }
        }
    }

    @Override
    public void requestFailure(String message) {
        fragment.loadSuccess = false;
        fragment.loading = false;
        super.requestFailure(message);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // Reads the flag left by requestSuccess or requestFailure. totalRows falls back to 0 when
        // the bean or its page is null.
        fragment.listHelper.onDataLoaded(fragment.listData, fragment.adapter,
                fragment.listBean != null && fragment.listBean.page != null ? fragment.listBean.page.totalRows : 0, fragment.loadSuccess);
    }
}
