/*
 * Closes the title bar's popup when a touch lands outside it.
 */
package com.lordelix.View;

import android.view.MotionEvent;
import android.view.View;

/**
 * Menu弹出窗口
 */
class MenuTouchListener implements View.OnTouchListener{

    final CommonTitleBar titleBar;

    MenuTouchListener(CommonTitleBar titleBar) {
        this.titleBar =  titleBar;
    }

    /**
     * Only ACTION_OUTSIDE is consumed; every other event returns false and is left to normal
     * dispatch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed=false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            titleBar.popupWindow.dismiss();
            consumed=true;
        }
        return consumed;
    }
}
