package app.ui;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/**
 * The HTTP cache HttpHelper's OkHttp clients share: 10 MiB under the app's cache folder. Replies are
 * cached only as their own headers allow.
 */
public class ClientConfig {
    private static Cache cache;

    private ClientConfig() {
    }

    public static synchronized Cache create(Context context) {
        if (cache == null) {
            cache = new Cache(new File(context.getCacheDir(), "okhttp"), 10L * 1024 * 1024);
        }
        return cache;
    }
}
