/*
 * Adapts xUtils bitmap load events for an ImageView to the app's image listener.
 * ImageLoader.displayWithListener creates one of these for each display request.
 */
package com.lordelix.base.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Forwards results to the listener, if any: the bitmap on success, and onLoadFailed on failure,
 * without the failure drawable.
 */
class ImageLoadCallback extends BitmapLoadCallBack<ImageView> {
    final ImageLoader loader;
    /**
     * May be null; both handlers check it before forwarding anything.
     */
    final com.lordelix.base.listener.ImageLoader listener;

    ImageLoadCallback(ImageLoader loader, com.lordelix.base.listener.ImageLoader listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        if (listener != null) {
            // Receives the decoded bitmap along with the view and url, so the listener can tell
            // which request finished.
            listener.onLoadComplete(view, url, bitmap);
        }
    }

    @Override
    public void onLoadFailed(ImageView view, String url, Drawable drawable) {
        if (listener != null) {
            listener.onLoadFailed(view, url);
        }
    }
}
