/*
 * Saves the cropped bitmap from the owning crop activity's view to cache, then finishes that
 * activity with RESULT_OK either way, so the caller must read the boolean "result" extra to learn
 * whether saving worked.
 */
package com.lordelix.base.activity;

import android.app.Activity;
import android.content.Intent;

import app.ui.ImageUtils;

import java.io.IOException;

class CropSaveTask implements Runnable {

    final CropImageActivity activity;

    CropSaveTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent data = new Intent();
        try {
            ImageUtils.saveBitmapToCache(activity.cropImageView.getCroppedImage(), activity);
            data.putExtra("result", true);
            activity.setResult(Activity.RESULT_OK, data);
        } catch (IOException e) {
            e.printStackTrace();
            data.putExtra("result", false);
            // The result code stays RESULT_OK even on failure; only the extra turns false.
            activity.setResult(Activity.RESULT_OK, data);
        }
        this.activity.finish();
    }
}
