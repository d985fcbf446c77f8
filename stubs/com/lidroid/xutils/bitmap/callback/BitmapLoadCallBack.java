// Stand-in for xUtils 2's BitmapLoadCallBack (com.lidroid.xutils.bitmap.callback, served by no
// registry). Given to BitmapUtils.display, it replaces the default handling: BitmapUtils does not set
// the bitmap itself, onLoadCompleted does. Both calls come on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /**
     * failedDrawable is null: no failure image is configured.
     */
    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
