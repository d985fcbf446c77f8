package com.lordelix.util;

import android.app.Activity;

import com.lordelix.model.HotPic;

import app.ui.BaseActivityContext;
import app.ui.HotPicJumper;

/**
 * Runs an action the server attached to a dialog button (a hot pic), from the screen showing the
 * dialog.
 */
public class ActionUtil {

    public static void handle(Activity activity, HotPic action) {
        if (action != null && activity instanceof BaseActivityContext) {
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, action);
        }
    }
}
