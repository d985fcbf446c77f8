/*
 * Handles a popup menu click by having the title bar's host activity jump to MainActivityGroup,
 * then dismissing the popup; that context must be a NetBaseActivity or the cast throws.
 */
package com.lordelix.View;

import android.view.View;

import com.lordelix.activity.MainActivityGroup;
import com.lordelix.base.activity.NetBaseActivity;

/**
 * Menu弹出窗口
 */
class MenuHomeClickListener implements View.OnClickListener{

    final CommonTitleBar titleBar;

    MenuHomeClickListener(CommonTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        ((NetBaseActivity)titleBar.context).jumpActivity(MainActivityGroup.class,false);
        titleBar.popupWindow.dismiss();
    }
}
