/*
 * Click handler that opens one hot pic through HotPicJumper's default jump. It uses the fragment's
 * host activity, which must be a BaseActivity, or the cast in onClick throws.
 */
package com.lordelix.fragment;

import android.view.View;

import com.lordelix.base.activity.BaseActivity;
import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

class FristPageHotPicClickListener implements View.OnClickListener {
    final FristPageFragment outerFragment;
    final HotPic pic;

    FristPageHotPicClickListener(FristPageFragment fragment, HotPic hotPic) {
        outerFragment = fragment;
        pic = hotPic;
    }

    @Override
    public void onClick(View view) {
        HotPicJumper.jumpWithDefaults((BaseActivity) outerFragment.getActivity(), pic);
    }
}
