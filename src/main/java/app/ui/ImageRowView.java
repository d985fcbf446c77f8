package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A RecordRowView with a picture in front of its texts (shop logos, goods, videos, live rooms).
 */
public class ImageRowView extends RecordRowView {

    public ImageView imageView;

    public ImageRowView(Context context, int imageSizeDp) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil.dipToPx(context, imageSizeDp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dipToPx(context, 10);
        ((LinearLayout) getChildAt(0)).addView(imageView, 0, params);
    }
}
