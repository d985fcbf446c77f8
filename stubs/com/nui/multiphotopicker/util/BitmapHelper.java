// Stand-in for multiphotopicker's BitmapHelper (com.nui.multiphotopicker, a local module no registry serves):
// decodes a picture file no larger than needed.
package com.nui.multiphotopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class BitmapHelper {
    private static final int THUMBNAIL_SIZE = 256;
    private static BitmapHelper instance;

    private final int screenSize;

    private BitmapHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSize = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static synchronized BitmapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapHelper(context);
        }
        return instance;
    }

    /**
     * Decodes the file at path, halving its size until its longer side is at most the screen's
     * longer side (or 256 px for a thumbnail). Null when the file is no picture.
     */
    public Bitmap decode(String path, boolean thumbnail) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        int target = thumbnail ? THUMBNAIL_SIZE : Math.max(screenSize, 1);
        int sampleSize = 1;
        while (longer / sampleSize > target) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
