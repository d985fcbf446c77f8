package com.lordelix.newversion.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.newversion.activity.ImageChooseActivity;
import com.nui.multiphotopicker.model.ImageItem;

import java.util.ArrayList;

import app.ui.DensityUtil;
import app.ui.ImageLoader3;

/**
 * The picture grid of the post editor. The last cell is always the add button: it opens the
 * picture chooser with the pictures picked so far (up to maxPicCount), or asks the editor for the
 * storage permission first. An order cell (isOrderItem, first) shows whether an order is picked
 * and opens the order picker. Every picture has a remove button.
 */
public class PicAdapter extends BaseListAdapter {

    public interface OnRemoveListener {
        /**
         * A picture was taken out of the grid; the list given to the adapter is already updated.
         */
        default void onPicRemoved(int position) {
        }
    }

    public interface OnPicActionListener {
        void openOrderPicker();

        void requestStoragePermission();
    }

    public int maxPicCount = 9;
    private final Activity activity;
    private final OnRemoveListener removeListener;
    private final OnPicActionListener actionListener;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public PicAdapter(Activity activity, ArrayList<ImageItem> items, OnRemoveListener removeListener, OnPicActionListener actionListener) {
        super(activity, items);
        this.activity = activity;
        this.removeListener = removeListener;
        this.actionListener = actionListener;
    }

    public void setData(ArrayList<ImageItem> items) {
        setItems(items);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        int size = DensityUtil.getWidthPercent(activity, 2.0f / 7.0f) - DensityUtil.dipToPx(activity, 3);
        View cell = LayoutInflater.from(activity).inflate(R.layout.Q1, null);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView picture = (ImageView) cell.findViewById(R.id.iv_hot_pic);
        View remove = cell.findViewById(R.id.delete);
        final ImageItem item = (ImageItem) items.get(position);
        if (position == items.size() - 1) {
            picture.setImageResource(R.drawable.F0);
            picture.setOnClickListener(v -> openChooser());
        } else if (item.isOrderItem) {
            picture.setImageResource(item.orderSelected ? R.mipmap.i : R.mipmap.g);
            picture.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.openOrderPicker();
                }
            });
        } else {
            imageLoader.displayImage(picture, !TextUtils.isEmpty(item.sourcePath) ? "file://" + item.sourcePath
                    : (item.imageUri != null ? item.imageUri.toString() : null));
            remove.setVisibility(View.VISIBLE);
            remove.setOnClickListener(v -> {
                items.remove(position);
                notifyDataSetChanged();
                if (removeListener != null) {
                    removeListener.onPicRemoved(position);
                }
            });
        }
        return cell;
    }

    /**
     * Opens the chooser with the pictures already in the grid (not the order cell or the add
     * button); without the storage permission the editor is asked to request it.
     */
    private void openChooser() {
        if (activity instanceof BaseAppCompatActivity && !((BaseAppCompatActivity) activity).hasWriteExternalStoragePermission()) {
            if (actionListener != null) {
                actionListener.requestStoragePermission();
            }
            return;
        }
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (int i = 0; i < items.size() - 1; i++) {
            ImageItem item = (ImageItem) items.get(i);
            if (!item.isOrderItem) {
                picked.add(item);
            }
        }
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtra("image_list", picked);
        intent.putExtra("maxPicCount", maxPicCount);
        activity.startActivity(intent);
    }
}
