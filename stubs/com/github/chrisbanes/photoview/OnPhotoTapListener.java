// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview, served by no registry).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * A single tap on the photo; x and y are where it fell, as fractions (0 to 1) of the shown photo's
     * width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
