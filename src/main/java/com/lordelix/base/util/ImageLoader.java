/*
 * Wraps an xUtils BitmapUtils to show remote images in ImageView instances, optionally reporting
 * results through a listener. Every ImageLoader shares the single static BitmapUtils.
 */
package com.lordelix.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.lordelix.common.LordelixApplication;
import com.lidroid.xutils.BitmapUtils;

public class ImageLoader {

    private static BitmapUtils bitmapUtils;
    private Context context;

    static {
        new BitmapUtils(LordelixApplication.getInstance(), null, 1024 * 1024 * 12, 1024 * 1024 * 300).configThreadPoolSize(1);
    }

    public ImageLoader(Context context) {
        this.context = context;

        if (bitmapUtils == null) {
            // Created from the first constructor's context only; later instances reuse it and
            // their context does not change it.
            bitmapUtils = new BitmapUtils(context);
        }

        // Called on every construction, so disk caching stays enabled on the shared instance.
        bitmapUtils.configDiskCacheEnabled(true);
    }

    public void display(ImageView container, String url) {
        bitmapUtils.display(container, url);
    }

    public void displayWithListener(ImageView container, String url, final com.lordelix.base.listener.ImageLoader listener) {
        bitmapUtils.display(container, url, new ImageLoadCallback(this, listener));
    }
}
