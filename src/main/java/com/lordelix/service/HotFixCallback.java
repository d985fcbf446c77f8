/*
 * Reads the hotfix response as a JSON list of patch URLs and downloads the ones it accepts. A JSON
 * null or an empty array removes every installed patch through the application's patch manager.
 * Each URL must use https, have a host matching one of the listed patch hosts, and end in a file
 * name with an .apatch suffix. Such a file is saved under AppConfig.dataDir with that name and
 * applied by HotFixDownloadCallback.
 */
package com.lordelix.service;

import android.net.Uri;
import android.text.TextUtils;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.FileDownloader;
import com.lordelix.base.common.AppConfig;
import com.lordelix.common.LordelixApplication;
import com.google.gson.Gson;

import java.util.ArrayList;

class HotFixCallback extends BaseRequestCallback {

    final HotFixIntentService service;

    HotFixCallback(HotFixIntentService service) {
        super();
        this.service = service;
    }

    @Override
    public void successCallBack(String response) {
        // An empty response body leaves patches untouched, unlike an empty list.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            ArrayList<String> urls = gson.fromJson(response, new HotFixListTypeToken(this).getType());
            if (urls == null || urls.size() <= 0) {
                LordelixApplication.patchManager.removeAllPatch();
            } else {
                for (String url : urls) {
                    String fileName = "";
                    String fileSuffix = "";
                    // Only patches from known hosts are downloaded, over TLS; the host, not the
                    // whole address, must name one
                    String host = "." + Uri.parse(url).getHost();
                    if (url.startsWith("https://") && (host.indexOf(".patch-host-one.") > 0 || host.indexOf(".patch-host-two.") >= 0 || host.indexOf(".patch-host-three.") >= 0)) {
                        fileName = url.substring(url.lastIndexOf("/") + 1);
                        // indexOf > 0 requires a non-empty name before the first dot; for example,
                        // "fix.apatch" passes and ".apatch" does not.
                        if (!TextUtils.isEmpty(fileName) && fileName.indexOf(".") > 0) {
                            fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                            // The suffix is compared without regard to case, so "fix.APATCH" also
                            // passes.
                            if (!TextUtils.isEmpty(fileSuffix) && fileSuffix.equalsIgnoreCase(".apatch")) {
                                FileDownloader.download(url, AppConfig.dataDir + fileName, new HotFixDownloadCallback(this));
                            }
                        }
                        DebugLog.error(TAG, "fileName = " + fileName);
                    }
                }
            }
        }
    }
}
