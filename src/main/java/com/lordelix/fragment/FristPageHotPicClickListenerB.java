package com.lordelix.fragment;

import android.view.View;

import com.lordelix.base.activity.BaseActivity;
import com.lordelix.common2.HotPicNavigator;
import com.lordelix.model.HotPic;

/**
 * Opens its own hot pic through HotPicNavigator. The hosting activity has to be a BaseActivity for
 * the cast.
 */
class FristPageHotPicClickListenerB implements View.OnClickListener {
    final FristPageFragment outerFragment;
    final HotPic pic;

    FristPageHotPicClickListenerB(FristPageFragment fristpagefragment, HotPic hotpic) {
        outerFragment = fristpagefragment;
        pic = hotpic;
    }

    @Override
    public void onClick(View view) {
        HotPicNavigator.openHotPic((BaseActivity) outerFragment.getActivity(), pic);
    }
}
