/*
 * Starts asynchronous HTTP downloads to a local path and deletes local files. Data is written to
 * localPath plus "-temp", and FileDownloadCallback renames it on success, so a partly downloaded
 * file never sits at the final name.
 */
package com.lordelix.base.util;

import android.text.TextUtils;

import com.lordelix.base.common.AppConfig;
import com.lordelix.base.listener.ActionCallback;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

public class FileDownloader {
    public static final String TAG = FileDownloader.class.getSimpleName();
    protected static final String cacheDir = AppConfig.imageDir;

    public static void download(String url, String localPath, ActionCallback callback) {
        DebugLog.error(TAG, "URL = " + url);
        DebugLog.error(TAG, "LOCAL FILE = " + localPath);

        // A null url returns silently; the callback is never invoked.
        if (url == null) {
            return;
        }

        if (TextUtils.isEmpty(localPath)) {
            // Falls back to the text after the last slash, e.g. "a/b/c.png" gives "c.png", a path
            // relative to the working directory.
            localPath = url.substring(url.lastIndexOf("/") + 1);
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, localPath + "-temp", true, false, new FileDownloadCallback(callback, localPath));
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
