package app.ui;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files on the device: downloads (the update package, the update notice picture, pictures to
 * share), the md5 check of a downloaded package, and the size and clearing of cache folders.
 */
public class ApkFileVerifier {

    /**
     * Downloads url to localPath. The body goes to localPath + "-temp" first and is moved onto
     * localPath only when complete, so a broken download never stands at localPath. The callback
     * runs on the main thread: onStart, then onSuccess(localPath) or onFailure(message).
     */
    public static void download(String url, final String localPath, final DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            if (callback != null) {
                callback.onFailure("no url or path");
            }
            return;
        }
        final File temp = new File(localPath + "-temp");
        temp.delete();
        new HttpUtils().download(url, temp.getAbsolutePath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File target = new File(localPath);
                target.delete();
                boolean moved = temp.renameTo(target);
                if (callback != null) {
                    if (moved) {
                        callback.onSuccess(localPath);
                    } else {
                        callback.onFailure("cannot write " + localPath);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                temp.delete();
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public static void downloadFile(String url, String localPath, DownloadCallback callback) {
        download(url, localPath, callback);
    }

    /**
     * Whether the file at filePath exists and its md5 is md5 (hex, either case).
     */
    public static boolean verify(String filePath, String md5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        String fileMd5 = fileMd5(file);
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5.trim());
    }

    public static boolean verifyMd5(String filePath, String md5) {
        return verify(filePath, md5);
    }

    public static boolean checkMd5(String filePath, String md5) {
        return verify(filePath, md5);
    }

    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Deletes everything inside the folder at path; the folder itself stays.
     */
    public static void clearDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    /**
     * The bytes of all files under dir.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            size += child.isDirectory() ? getDirectorySize(child) : child.length();
        }
        return size;
    }
}
