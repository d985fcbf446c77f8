/*
 * Turns a tap on a rolling picture item into a HotPicJumper jump using the activity's defaults,
 * then logs the item's type, resource id, URL and title under the "click" tag.
 */
package com.lordelix.activity;

import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

class HotPicItemClickListener implements PicRollingDisplayView.ItemClickListener {
    final FirstPageActivity activity;

    HotPicItemClickListener(FirstPageActivity firstPageActivity) {
        activity = firstPageActivity;
    }

    @Override
    public void onItemClick(PicRollingDisplayView.RollingPicItem picItem) {
        // The cast assumes every item the rolling view reports is a HotPic; any other
        // RollingPicItem type throws ClassCastException here.
        HotPic item=(HotPic)picItem;
        HotPicJumper.jumpWithDefaults(activity,item);
        DebugLog.error("click","item clicked :"+item.getPicType()+"|"+item.getPicResourceId()+"|"+item.getPicURL()+"| "+"title="+item.title);
    }
}
