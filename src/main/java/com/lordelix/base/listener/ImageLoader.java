package com.lordelix.base.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows an image from a URL in an ImageView, optionally with a default Bitmap.
 */
public interface ImageLoader {

	void display(ImageView imageView, String imageUrl);

	void display(ImageView imageView, String imageUrl, Bitmap defaultVal);
}
