package com.lordelix.base.api;

import com.lordelix.base.listener.ActionCallback;

/**
 * Outcome of a FileDownloader download, told as a finished file or a failure message.
 */
public abstract class FileDownloadCallback implements ActionCallback {

    public void downloadStart() {
    }

    /**
     * The file is complete at filePath.
     */
    public abstract void downloadSuccess(String filePath);

    public abstract void downloadFailure(String message);

    @Override
    public void onConfirm(String result) {
        downloadSuccess(result);
    }

    @Override
    public void onInput(String args) {
        downloadFailure(args);
    }

    /**
     * A cancelled download leaves no file and reports nothing.
     */
    @Override
    public void onCancel() {
    }
}
