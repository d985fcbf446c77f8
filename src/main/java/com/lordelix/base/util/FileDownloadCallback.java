/*
 * Adapts an xUtils file download result to an ActionCallback. FileDownloader sends the data to a
 * temporary file. On success this class renames that file to localPath and reports the path.
 * Cancellation and failure are forwarded as onCancel and onInput, and the callback may be null.
 */
package com.lordelix.base.util;

import java.io.File;

import com.lordelix.base.listener.ActionCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class FileDownloadCallback extends RequestCallBack<File> {
    final ActionCallback callback;
    final String localPath;

    FileDownloadCallback(ActionCallback callback, String localPath) {
        this.callback = callback;
        this.localPath = localPath;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> fileResponse) {
        DebugLog.error(FileDownloader.TAG, "download onSuccess");
        // The downloaded temp file is moved onto the final path, so a completed file only appears
        // there after success.
        final File newFile = new File(localPath);
        fileResponse.result.renameTo(newFile);

        if (callback != null) {
            callback.onConfirm(localPath);
        }
    }

    @Override
    public void onFailure(HttpException e, String message) {
        if (callback != null) {
            // Failures are reported through onInput with the exception message, not through a
            // dedicated error method.
            callback.onInput(e.getMessage());
        }
    }
}
