// Stand-in for the Umeng share SDK image (com.umeng.socialize.media.UMImage): holds what the app
// asks to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * An image to share, given as a drawable resource, a URL or a file.
 */
public class UMImage {

    /**
     * How an over-large image is made small enough to share.
     */
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }
}
