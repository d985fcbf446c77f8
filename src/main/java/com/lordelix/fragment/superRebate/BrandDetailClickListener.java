/*
 * Holds the fragment and the tapped brand. On a click it packs the brand's id and title into a
 * Bundle and asks the hosting BaseActivity to open BrandDetailActivity with it.
 */
package com.lordelix.fragment.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.superRebate.BrandDetailActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.model.brandPrivilege.BrandPrivilegeBean;

/**
 * Tap on a brand card above a super-rebate type: opens the brand's page.
 */
class BrandDetailClickListener implements View.OnClickListener {
    final SuperRebateSubTypeFragment fragment;
    final BrandPrivilegeBean brand;

    BrandDetailClickListener(SuperRebateSubTypeFragment fragment, BrandPrivilegeBean brand) {
        this.fragment = fragment;
        this.brand = brand;
    }

    @Override
    public void onClick(View v) {
        // The detail screen receives the brand under the keys "id" and "title".
        Bundle bundle = new Bundle();
        bundle.putString("id", brand.id);
        bundle.putString("title", brand.title);
        ((BaseActivity) fragment.getActivity()).jumpActivity(BrandDetailActivity.class, bundle, false);
    }
}
