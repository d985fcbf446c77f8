/*
 * Click handler for the rolling picture strip. It treats the clicked item as a HotPic, navigates
 * through HotPicJumper, then logs the picture's type, resource id, URL and title.
 */
package com.lordelix.fragment;

import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

class FristPageHotPicItemListener implements PicRollingDisplayView.ItemClickListener {
    final FristPageFragment fragment;

    FristPageHotPicItemListener(FristPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(PicRollingDisplayView.RollingPicItem item) {

        // Every item handed to this listener must be a HotPic, otherwise the cast throws
        // ClassCastException.
        HotPic hotPic = (HotPic) item;
        HotPicJumper.jumpWithDefaults((BaseActivity) fragment.getActivity(), hotPic);
        DebugLog.error("click", "item clicked :" + hotPic.getPicType() + "|" + hotPic.getPicResourceId() + "|" + hotPic.getPicURL() + "| title=" + hotPic.title);
    }
}
