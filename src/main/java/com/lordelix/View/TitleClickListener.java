/*
 * Forwards clicks on the title to the title bar's listener, and does nothing when no listener is
 * set.
 */
package com.lordelix.View;

import android.view.View;

/**
 * 标题栏点击事件
 */
class TitleClickListener implements View.OnClickListener{

    final CommonTitleBar titleBar;

    TitleClickListener(CommonTitleBar titleBar) {

        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if(titleBar.titleBarListener!=null) {
            titleBar.titleBarListener.onTitleClick();
        }
    }
}
