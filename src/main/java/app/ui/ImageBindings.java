/*
 * Data-binding adapters that let a layout's android:src attribute on an ImageView take a Drawable,
 * a Uri or a String, and map android:tint and android:tintMode to the view's tint setters.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@BindingMethods({
        // Each BindingMethod sends the layout attribute straight to the named ImageView setter, so
        // no adapter method is needed for tinting.
        @BindingMethod(attribute = "android:tint", method = "setImageTintList", type = android.widget.ImageView.class),
        @BindingMethod(attribute = "android:tintMode", method = "setImageTintMode", type = android.widget.ImageView.class),
})
public class ImageBindings {
    @BindingAdapter("android:src")
    public static void setSrcDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @BindingAdapter("android:src")
    public static void setSrcUri(ImageView imageView, Uri uri) {
        imageView.setImageURI(uri);
    }

    @BindingAdapter("android:src")
    public static void setSrcString(ImageView imageView, String uri) {
        // A null string clears the image by passing a null Uri, because Uri.parse cannot be given
        // null.
        if (uri == null) {
            imageView.setImageURI(null);
        } else {
            imageView.setImageURI(Uri.parse(uri));
        }
    }
}
