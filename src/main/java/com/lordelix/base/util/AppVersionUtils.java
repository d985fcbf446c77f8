package com.lordelix.base.util;

import android.os.Environment;

/**
 * Root of the app's files on shared storage.
 */
public final class AppVersionUtils {

    /**
     * The public "lordelix" folder on shared storage (the one update downloads go to), without a
     * trailing separator.
     */
    public static String getRootPath() {
        return Environment.getExternalStoragePublicDirectory("lordelix").getAbsolutePath();
    }
}
