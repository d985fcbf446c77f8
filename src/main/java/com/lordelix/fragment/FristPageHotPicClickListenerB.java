package com.lordelix.fragment;

import android.view.View;

import com.lordelix.base.activity.BaseActivity;
import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

/**
 * Opens its own hot pic through HotPicJumper. The hosting activity has to be a BaseActivity for
 * the cast.
 */
class FristPageHotPicClickListenerB implements View.OnClickListener {
    final FristPageFragment outerFragment;
    final HotPic pic;

    FristPageHotPicClickListenerB(FristPageFragment fragment, HotPic hotPic) {
        outerFragment = fragment;
        pic = hotPic;
    }

    @Override
    public void onClick(View view) {
        HotPicJumper.jumpWithDefaults((BaseActivity) outerFragment.getActivity(), pic);
    }
}
