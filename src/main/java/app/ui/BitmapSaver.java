package app.ui;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap to a file as "png" or, for any other extension, as JPEG.
 */
public class BitmapSaver {

    public static void save(String path, Bitmap bitmap, int quality, String ext) throws IOException {
        if (bitmap == null) {
            throw new IOException("no picture to write to " + path);
        }
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("cannot encode " + path);
            }
        }
    }
}
