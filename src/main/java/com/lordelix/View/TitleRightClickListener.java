/*
 * Handles the title bar's right button. When the popup menu is enabled, the click toggles the menu
 * and the listener is not called; otherwise the click goes to onRightClick if a listener is set.
 */
package com.lordelix.View;

import android.view.View;

/**
 * 标题栏右边按钮点击事件
 */
class TitleRightClickListener implements View.OnClickListener{

    final CommonTitleBar titleBar;

    TitleRightClickListener(CommonTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        //启用Menu时显示Menu窗口，否则回调右边按钮点击
        if(titleBar.showPopupMenu){
            titleBar.togglePopupMenu();
        }else{
            if(titleBar.titleBarListener!=null){
                titleBar.titleBarListener.onRightClick();
            }
        }
    }
}
