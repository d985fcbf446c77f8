// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, served by no registry).
// Loads images into views: http(s) urls are downloaded into a disk cache (a folder of files named
// by the url's MD5, trimmed to its size limit, oldest first); other uris are read as local files
// ("file://" prefix optional) or, with an "assets/" prefix, from the app's assets. Bitmaps are
// scaled down to fit the screen, kept in a memory cache shared by every instance, and set on the
// main thread; a view that was given a newer uri meanwhile is left alone.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final int DEFAULT_POOL_SIZE = 3;
    private static final long DEFAULT_DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtils #" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The uri each view was last asked to show; a finished load for an older uri is dropped.
     */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();
    private static LruCache<String, Bitmap> memoryCache;

    private final Context context;
    private final File diskCacheDir;
    private final long diskCacheSize;
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        this(context, null, 0, 0);
    }

    /**
     * A null diskCachePath uses the app's cache folder; a size of 0 or less uses the default.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = TextUtils.isEmpty(diskCachePath)
                ? new File(this.context.getCacheDir(), "xBitmapCache") : new File(diskCachePath);
        this.diskCacheSize = diskCacheSize > 0 ? diskCacheSize : DEFAULT_DISK_CACHE_SIZE;
        synchronized (BitmapUtils.class) {
            if (memoryCache == null) {
                int bytes = memoryCacheSize > 0 ? memoryCacheSize : (int) (Runtime.getRuntime().maxMemory() / 8);
                memoryCache = new LruCache<String, Bitmap>(bytes) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };
            }
        }
    }

    /**
     * Number of images loaded at once, for every instance.
     */
    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > 0) {
            synchronized (EXECUTOR) {
                if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                } else {
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                }
            }
        }
        return this;
    }

    /**
     * With the disk cache off, downloaded images are decoded from memory and not kept on disk.
     */
    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /**
     * Only onLoadCompleted and onLoadFailed reach the callback in this stub; the library also
     * calls the callback's onPreLoad before loading and its onLoadStarted once the load begins.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The library narrows the maximum size to the view's own layout size where it is known;
        // this stub always bounds each load by the screen size.
        config.setMaxSize(metrics.widthPixels, metrics.heightPixels);
        synchronized (PENDING) {
            PENDING.put(container, uri);
        }
        if (TextUtils.isEmpty(uri)) {
            deliver(container, uri, null, config, null, callBack);
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            deliver(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                try {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        File file = diskCacheEnabled ? new File(diskCacheDir, md5(uri)) : null;
                        if (file != null && file.exists()) {
                            from = BitmapLoadFrom.DISK_CACHE;
                            file.setLastModified(System.currentTimeMillis());
                        } else if (file != null) {
                            download(uri, file);
                            trimDiskCache();
                        }
                        bitmap = file != null ? decodeFile(file.getPath(), config)
                                : decodeBytes(readUrl(uri), config);
                    } else if (uri.startsWith("assets/")) {
                        bitmap = decodeBytes(readAll(context.getAssets().open(uri.substring("assets/".length()))), config);
                    } else {
                        bitmap = decodeFile(uri.startsWith("file://") ? uri.substring("file://".length()) : uri, config);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "cannot load " + uri + ": " + e);
                }
                if (bitmap != null) {
                    memoryCache.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(container, uri, result, config, loadFrom, callBack);
                    }
                });
            }
        });
    }

    private static <T extends View> void deliver(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                                 BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        synchronized (PENDING) {
            String wanted = PENDING.get(container);
            if (wanted == null ? uri != null : !wanted.equals(uri)) {
                return;
            }
            PENDING.remove(container);
        }
        if (bitmap == null) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, null);
            }
        } else if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
        }
    }

    private static Bitmap decodeFile(String path, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, config);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeBytes(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, config);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(BitmapFactory.Options options, BitmapDisplayConfig config) {
        int sample = 1;
        if (config.getMaxWidth() > 0 && config.getMaxHeight() > 0) {
            while (options.outWidth / (sample * 2) >= config.getMaxWidth()
                    && options.outHeight / (sample * 2) >= config.getMaxHeight()) {
                sample *= 2;
            }
        }
        return sample;
    }

    private void download(String uri, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        InputStream in = open(uri);
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot store " + file);
        }
    }

    private static byte[] readUrl(String uri) throws IOException {
        return readAll(open(uri));
    }

    private static InputStream open(String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(15 * 1000);
        int code = connection.getResponseCode();
        if (code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + uri);
        }
        return connection.getInputStream();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void trimDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= diskCacheSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= diskCacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
