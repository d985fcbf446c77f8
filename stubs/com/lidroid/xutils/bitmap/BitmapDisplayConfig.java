// Stand-in for xUtils 2's BitmapDisplayConfig (com.lidroid.xutils.bitmap, served by no registry).
// How BitmapUtils shows an image; handed to BitmapLoadCallBack.onLoadCompleted. Bitmaps are scaled
// down to fit the given size (the screen's, when BitmapUtils fills it in).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
    private int maxWidth;
    private int maxHeight;

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
