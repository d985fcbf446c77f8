package com.lordelix.service;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.api.FileDownloadCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.common.LordelixApplication;

import java.io.IOException;

/**
 * Applies a downloaded hotfix file by adding it to the application's patch manager. Download
 * failures are ignored, and an IOException from addPatch is caught with no retry.
 */
class HotFixDownloadCallback extends FileDownloadCallback {
    final HotFixCallback callback;

    HotFixDownloadCallback(HotFixCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void downloadFailure(String exception) {

    }

    @Override
    public void downloadStart() {
        super.downloadStart();
    }

    @Override
    public void downloadSuccess(String filePath) {
        DebugLog.error(BaseRequestCallback.TAG, "file need aad to patch =" + filePath);
        try {
            LordelixApplication.patchManager.addPatch(filePath);
        } catch (IOException e) {
        }
    }
}
