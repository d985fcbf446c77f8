package com.lordelix.service;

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
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            ArrayList<String> array = gson.fromJson(response, new HotFixListTypeToken(this).getType());
            if (array == null || array.size() <= 0) {
                LordelixApplication.patchManager.removeAllPatch();
            } else {
                for (String str : array) {
                    String fileName = "";
                    String fileSuffix = "";
                    // Only patches from known hosts are downloaded
                    if (str.startsWith("http://") && (str.indexOf(".patch-host-one.") > 0 || str.indexOf("patch-host-two.") > 0 || str.indexOf("patch-host-three.") > 0)) {
                        fileName = str.substring(str.lastIndexOf("/") + 1);
                        if (!TextUtils.isEmpty(fileName) && fileName.indexOf(".") > 0) {
                            fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                            if (!TextUtils.isEmpty(fileSuffix) && fileSuffix.equalsIgnoreCase(".apatch")) {
                                FileDownloader.download(str, AppConfig.dataDir + fileName, new HotFixDownloadCallback(this));
                            }
                        }
                        DebugLog.error(TAG, "fileName = " + fileName);
                    }
                }
            }
        }
    }
}
