/*
 * Supplies NavEntryClickListener with BrandPrivilegeActivity, the preference key
 * "brandPreferenceClickTime" and the fragment's brandPreferenceNum badge.
 */
package com.lordelix.fragment.superRebate;

import android.widget.TextView;

import com.lordelix.activity.superRebate.BrandPrivilegeActivity;

/**
 * The brand-privilege entry above the super-rebate list.
 */
class BrandPrivilegeClickListener extends NavEntryClickListener {

    BrandPrivilegeClickListener(SuperRebateAllTypeFragment fragment) {
        super(fragment, BrandPrivilegeActivity.class, "brandPreferenceClickTime");
    }

    @Override
    TextView badge() {
        // Read at click time, so it is the fragment's current badge view.
        return fragment.brandPreferenceNum;
    }
}
