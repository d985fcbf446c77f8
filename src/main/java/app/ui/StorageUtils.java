package app.ui;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Where edited pictures and their thumbnails are written: folders in the app's own files area,
 * and fresh file names for them.
 */
public class StorageUtils {

    /** The picture folder, with a trailing "/"; set by getImageDir. */
    public static String imageDir;
    /** The thumbnail folder, with a trailing "/"; set by getThumbDir. */
    public static String thumbDir;

    private static final AtomicInteger counter = new AtomicInteger();

    public static String getImageDir(Context context) {
        imageDir = new File(context.getFilesDir(), "edited_images").getAbsolutePath() + "/";
        return imageDir;
    }

    public static String getThumbDir(Context context) {
        thumbDir = new File(context.getFilesDir(), "edited_thumbs").getAbsolutePath() + "/";
        return thumbDir;
    }

    /**
     * A name no earlier call gave: the time to the millisecond and a running number, without an
     * extension, e.g. "20240102_030405_678_1".
     */
    public static String newFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "_" + counter.incrementAndGet();
    }

    /**
     * Makes the folder (and its parents) when it is missing.
     */
    public static void createDir(String path) throws IOException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
    }
}
