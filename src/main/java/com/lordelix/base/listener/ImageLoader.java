package com.lordelix.base.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told how loading an image from a URL into an ImageView ended.
 */
public interface ImageLoader {

	void onLoadFailed(ImageView imageView, String imageUrl);

	void onLoadComplete(ImageView imageView, String imageUrl, Bitmap bitmap);
}
