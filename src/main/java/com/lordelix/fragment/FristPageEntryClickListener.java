/*
 * Click handler for the first page's entry view that routes by the fragment's current tab type.
 */
package com.lordelix.fragment;

import android.view.View;

import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;
import com.lordelix.base.activity.BaseActivity;

class FristPageEntryClickListener implements View.OnClickListener {
    final FristPageFragment fragment;
    FristPageEntryClickListener(FristPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // currentTabType must be non-null. "ninePointNine" opens the nine-point-nine main screen,
        // "superRebate" delegates to the fragment, and any other value does nothing.
        if(fragment .currentTabType.equals("ninePointNine")){
            ((BaseActivity)fragment .getActivity()).jumpActivity(NinePointNineMainActivity.class,false);
        }else if(fragment .currentTabType.equals("superRebate")){
            fragment .openSuperRebate();
        }
    }
}
