/*
 * Forwards left-button clicks to the title bar's listener through onLeftClick; with no listener
 * set, the click is ignored.
 */
package com.lordelix.View;

import android.view.View;

/**
 * 标题栏左边按钮点击事件
 */
class TitleLeftClickListener implements View.OnClickListener{

    final CommonTitleBar titleBar;

    TitleLeftClickListener(CommonTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if(titleBar.titleBarListener!=null){
            titleBar.titleBarListener.onLeftClick();
        }
    }
}
