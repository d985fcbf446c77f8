/*
 * Fills a photo picker grid with square cells, each a third of the screen wide. Position 0 shows a
 * fixed resource centred, and every other position loads its item's picture and a corner mark
 * whose image follows isSelected. Every getView inflates a new cell and ignores convertView, so
 * clicks are wired afresh each time.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.nui.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker's grid: the first cell is the camera tile, every other cell a gallery photo with
 * a selection mark in its corner. A tap on a cell and a tap on its mark go to the AdapterListener.
 */
public class ImageAdapter extends BaseListAdapter {

    /**
     * Positions count the first cell, so the first photo comes with position 1.
     */
    public interface AdapterListener {
        void onItemClick(ImageItem imageItem, int position);

        void onSelectToggle(ImageItem imageItem, int position);
    }

    public AdapterListener listener;
    public ImageLoader3 imageLoader = new ImageLoader3();
    public int itemSize;

    public ImageAdapter(Activity activity, List<ImageItem> imageItems) {
        // The list has to be an ArrayList, or this cast fails.
        super(activity, (ArrayList<ImageItem>) imageItems);
        // On a screen 1080 px wide, each cell is 360 by 360 px.
        itemSize = DensityUtil.getScreenWidth(activity) / 3;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item at position 0 is fetched as well, and a tap on the first cell passes it to
        // onItemClick.
        final ImageItem item = (ImageItem) getItem(position);
        FrameLayout cell = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.z0, parent, false);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        ImageView image = cell.findViewById(R.id.pic);
        if (position == 0) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(R.drawable.F0);
        } else {
            String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
            imageLoader.displayImage(image, item.imageUri != null ? item.imageUri.toString() : "file://" + path);
            ImageView mark = cell.findViewById(R.id.iv_corner);
            mark.setVisibility(View.VISIBLE);
            mark.setImageResource(item.isSelected ? R.mipmap.i : R.mipmap.g);
            mark.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelectToggle(item, position);
                }
            });
        }
        cell.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        });
        return cell;
    }
}
