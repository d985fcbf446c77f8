/*
 * Works out where a bitmap should be drawn inside a viewport. It shrinks the bitmap to fit if it
 * is too large, never enlarges it, and returns the placement as a Rect in viewport coordinates.
 * Both public entry points pass raw sizes to computeFitRect.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ImageFitUtils {
    public static Rect fitRect(int bitmapWidth, int bitmapHeight, int viewportWidth, int viewportHeight) {
        return computeFitRect(bitmapWidth, bitmapHeight, viewportWidth, viewportHeight);
    }

    public static Rect fitBitmapToView(Bitmap bitmap, View view) {
        return computeFitRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    // Shrinks the bitmap to fit the viewport, keeping its aspect ratio, and centres it.
    public static Rect computeFitRect(int bitmapWidth, int bitmapHeight, int viewportWidth, int viewportHeight) {
        double destinationWidth = 0.0D;
        double destinationHeight = 0.0D;
        double xOffset = 0.0D;
        double yOffset = 0.0D;
        // A ratio is set only when the bitmap is larger than the viewport on that axis; infinity
        // means that axis already fits.
        double widthRatio = viewportWidth < bitmapWidth ? (double)viewportWidth / (double)bitmapWidth : Double.POSITIVE_INFINITY;
        double heightRatio = viewportHeight < bitmapHeight ? (double)viewportHeight / (double)bitmapHeight : Double.POSITIVE_INFINITY;
        // Both axes fit, so the bitmap keeps its own size: 100x50 in 200x200 stays 100x50 and
        // lands at Rect(50, 75, 150, 125).
        if(widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
            destinationWidth = (double)bitmapWidth;
            destinationHeight = (double)bitmapHeight;
        } else if(widthRatio <= heightRatio) {
            destinationWidth = (double)viewportWidth;
            destinationHeight = destinationWidth * (double)bitmapHeight / (double)bitmapWidth;
        } else {
            destinationHeight = (double)viewportHeight;
            destinationWidth = destinationHeight * (double)bitmapWidth / (double)bitmapHeight;
        }

        // Centring is needed only on the axis that does not fill the viewport: the 200x100 result
        // above gets yOffset round(100/2) = 50, giving Rect(0, 50, 200, 150).
        if(destinationWidth == (double)viewportWidth) {
            yOffset = Math.round(((double)viewportHeight - destinationHeight) / 2.0D);
        } else if(destinationHeight == (double)viewportHeight) {
            xOffset = Math.round(((double)viewportWidth - destinationWidth) / 2.0D);
        } else {
            xOffset = Math.round(((double)viewportWidth - destinationWidth) / 2.0D);
            yOffset = Math.round(((double)viewportHeight - destinationHeight) / 2.0D);
        }

        // Sizes are rounded up with ceil and offsets rounded to nearest, so a fractional size
        // never leaves the rect a pixel short of the scaled image.
        Rect result = new Rect((int)xOffset, (int)yOffset, (int)Math.ceil(destinationWidth) + (int)xOffset, (int)Math.ceil(destinationHeight) + (int)yOffset);
        return result;
    }
}
