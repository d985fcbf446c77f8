/*
 * Dialog confirm handler for the first page. On confirm, it opens the in-app web view at the
 * confirmation URL held in the fragment's page data.
 */
package com.lordelix.fragment;

import android.os.Bundle;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.util.DialogUtils;

class FristPageBaodaoConfirmCallback implements DialogUtils.ConfirmListener {
    final FristPageFragment fragment;
    FristPageBaodaoConfirmCallback(FristPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        //保到确认
        Bundle bundle = new Bundle();
        // The URL is read when the user confirms, so it reflects whatever pageData holds at that
        // moment.
        bundle.putString("url", fragment.pageData.baodao_confirm_url);
        ((BaseActivity) fragment.getActivity()).jumpActivity(CustomWebViewActivity.class, bundle, true);
    }
}
