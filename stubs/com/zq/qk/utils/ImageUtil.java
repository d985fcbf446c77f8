// Stand-in for com.zq.qk.utils.ImageUtil (a local module no registry serves): writes bitmaps to files.
package com.zq.qk.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * Encodes bitmap into the file at path: PNG for "png", WEBP for "webp", else JPEG; quality 0-100.
     */
    public static void saveBitmap(String path, Bitmap bitmap, int quality, String ext) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to save to " + path);
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if ("png".equalsIgnoreCase(ext)) {
            format = Bitmap.CompressFormat.PNG;
        } else if ("webp".equalsIgnoreCase(ext)) {
            format = Bitmap.CompressFormat.WEBP;
        }
        OutputStream out = new FileOutputStream(path);
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("could not encode " + path);
            }
        } finally {
            out.close();
        }
    }
}
