package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows network, file and resource images in ImageViews through Universal Image Loader, cached in
 * memory and on disk. The three default images are shown while loading, after a failure and for
 * an empty address. GIFs go through Glide so that they move.
 */
public class ImageLoader3 {

    public DisplayImageOptions displayOptions;

    /**
     * No default images: the view keeps what it showed until the image arrives.
     */
    public ImageLoader3() {
        displayOptions = buildOptions(0, 0, 0);
    }

    public ImageLoader3(int loadingImage, int failImage, int emptyImage) {
        displayOptions = buildOptions(loadingImage, failImage, emptyImage);
    }

    /**
     * A resource id of 0 leaves that case without an image.
     */
    private static DisplayImageOptions buildOptions(int loadingImage, int failImage, int emptyImage) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (loadingImage != 0) {
            builder.showImageOnLoading(loadingImage);
        }
        if (failImage != 0) {
            builder.showImageOnFail(failImage);
        }
        if (emptyImage != 0) {
            builder.showImageForEmptyUri(emptyImage);
        }
        return builder.build();
    }

    public void setDefaultImages(int loadingImage, int failImage, int emptyImage) {
        displayOptions = buildOptions(loadingImage, failImage, emptyImage);
    }

    public void setDisplayOptions(DisplayImageOptions displayOptions) {
        this.displayOptions = displayOptions;
    }

    /**
     * The loader is set up on first use with its default configuration, unless the application
     * has set it up already.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * uri may be a web address, or "file://", "content://", "assets://" or "drawable://" followed
     * by the path or id.
     */
    public void displayImage(ImageView imageView, String uri) {
        if (imageView == null) {
            return;
        }
        loader(imageView.getContext()).displayImage(uri, imageView, displayOptions);
    }

    /**
     * Like displayImage, and tells the listener how loading ended.
     */
    public void displayImage(ImageView imageView, String uri, final com.lordelix.base.listener.ImageLoader listener) {
        if (imageView == null) {
            return;
        }
        loader(imageView.getContext()).displayImage(uri, imageView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadComplete((ImageView) view, imageUri, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadFailed((ImageView) view, imageUri);
                }
            }
        });
    }

    public void loadResource(ImageView imageView, int drawableId) {
        displayImage(imageView, "drawable://" + drawableId);
    }

    /**
     * Plays an animated GIF from the address.
     */
    public void loadGif(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).asGif().load(url).into(imageView);
    }
}
