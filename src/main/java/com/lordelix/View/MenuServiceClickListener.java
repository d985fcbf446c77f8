/*
 * Handles a popup menu click by calling jumpToMyService(null) on the title bar's host activity,
 * which must be a NetBaseActivity, then dismissing the popup.
 */
package com.lordelix.View;

import android.view.View;

import com.lordelix.base.activity.NetBaseActivity;

/**
 * Menu弹出窗口
 */
class MenuServiceClickListener implements View.OnClickListener{

    final CommonTitleBar titleBar;

    MenuServiceClickListener(CommonTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        ((NetBaseActivity)titleBar.context).jumpToMyService(null);
        titleBar.popupWindow.dismiss();
    }
}
