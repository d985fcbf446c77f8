package com.lordelix.util;

import android.app.Dialog;

/**
 * The app-wide progress HUD, at most one at a time. hide closes it if one is up; the text
 * argument is what the HUD would end with, and an empty text ends it silently.
 */
public class HudUtil {

    static Dialog current;

    public static void hide(String message) {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
