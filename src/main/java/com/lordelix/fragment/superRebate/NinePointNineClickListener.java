/*
 * Despite its name, it opens NoticeTomorrowActivity. It stores its tap time under
 * "noticeTomorrowClickTime" and hides the fragment's noticeTomorrowNum badge.
 */
package com.lordelix.fragment.superRebate;

import android.widget.TextView;

import com.lordelix.activity.superRebate.NoticeTomorrowActivity;

/**
 * The tomorrow's-preview entry above the super-rebate list (noticeTomorrow layout).
 */
class NinePointNineClickListener extends NavEntryClickListener {

    NinePointNineClickListener(SuperRebateAllTypeFragment fragment) {
        super(fragment, NoticeTomorrowActivity.class, "noticeTomorrowClickTime");
    }

    @Override
    TextView badge() {
        return fragment.noticeTomorrowNum;
    }
}
