/*
 * Handles a banner tap. It casts the tapped item to HotPic, lets HotPicJumper open its target from
 * the fragment's activity, then logs the picture's type, resource id, URL and title.
 */
package com.lordelix.fragment.ninePointNine;

import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

/**
 * Opens the tapped banner picture through HotPicJumper.
 */
class BannerItemClickListener implements PicRollingDisplayView.ItemClickListener
{
    final NinePointNineAllTypeFragment fragment;

    BannerItemClickListener(NinePointNineAllTypeFragment fragment)
    {
      this.fragment=fragment;
    }
    @Override
    public void onItemClick(PicRollingDisplayView.RollingPicItem item)
    {
      // Every picture given to the banner must be a HotPic, or this cast throws
      // ClassCastException.
      HotPic hotPic = (HotPic) item;
      //根据图片类型处理
     HotPicJumper.jumpWithDefaults((BaseActivity)fragment.getActivity(),hotPic);
      DebugLog.error("click", "item clicked :" + hotPic.getPicType()
              + "|" + hotPic.getPicResourceId() + "|" + hotPic.getPicURL()
              + "| title=" + hotPic.title);
    }
}
