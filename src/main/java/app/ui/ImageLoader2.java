package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nui.multiphotopicker.util.BitmapHelper;

import java.io.File;

/**
 * Pictures for the picture picker and editor: local files (a thumbnail, or the source picture
 * decoded small when there is no thumbnail) and, like ImageLoader3, pictures from the web.
 */
public class ImageLoader2 {

    private static ImageLoader2 instance;

    private final ImageLoader3 webLoader = new ImageLoader3();
    private Context context;

    public ImageLoader2() {
    }

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Shows the local picture: the thumbnail file when it exists, else the source file decoded
     * at thumbnail size.
     */
    public void display(ImageView imageView, String thumbPath, String sourcePath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).isFile()) {
            bitmap = loadBitmap(thumbPath, false);
        }
        if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
            bitmap = loadBitmap(sourcePath, true);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The picture file at path, decoded no larger than the screen (or thumbnail size); null when
     * it is no picture or the loader was not made through getInstance.
     */
    public Bitmap loadBitmap(String path, boolean thumbnail) {
        if (context == null) {
            return null;
        }
        return BitmapHelper.getInstance(context).decode(path, thumbnail);
    }

    public void loadImage(ImageView imageView, String url) {
        webLoader.displayImage(imageView, url);
    }

    public void loadGif(ImageView imageView, String url) {
        webLoader.loadGif(imageView, url);
    }
}
