// Stand-in for com.zq.qk.utils.FileUtil (a local module no registry serves): file names and folders.
package com.zq.qk.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class FileUtil {
    /**
     * Folder for temporary files, ending with a separator.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qk" + File.separator + "cache" + File.separator;

    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * The part after the last dot of the file name, or "" without one.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * A new name without extension, from the time and a counter, so names made in the same
     * millisecond differ.
     */
    public static String createFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + "_" + counter.incrementAndGet();
    }

    /**
     * Creates the folder and any missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
