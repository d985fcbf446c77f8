package app.ui;

import android.content.Context;
import android.widget.ImageView;

import com.lordelix.R;

/**
 * A RecordRowView with a picture in front of its texts (shop logos, goods, videos, live rooms).
 */
public class ImageRowView extends RecordRowView {

    public ImageView imageView;

    public ImageRowView(Context context, int imageSizeDp) {
        super(context);
        imageView = findViewById(R.id.pic);
        int size = DensityUtil.dipToPx(context, imageSizeDp);
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.setVisibility(VISIBLE);
    }
}
