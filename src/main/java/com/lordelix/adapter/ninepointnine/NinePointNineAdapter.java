/*
 * Shows each NinePointNineBean through a GoodsCell bound with the link type "ump_detail", reusing
 * the cell stored in the view's tag when the list recycles a row.
 */
package com.lordelix.adapter.ninepointnine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

import app.ui.ImageLoader3;

/**
 * The 9.9 (UMP) goods, one per cell (grid or list). A cell opens the goods detail ("ump_detail").
 */
public class NinePointNineAdapter extends BaseListAdapter {

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public NinePointNineAdapter(Activity activity, ArrayList<NinePointNineBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GoodsCell cell;
        if (view == null) {
            // A new row is inflated with no parent, and its GoodsCell is kept as the tag, so the
            // findViewById lookups run only once per row view.
            cell = new GoodsCell(activity, LayoutInflater.from(activity).inflate(R.layout.O4, null));
            view = cell.view;
            view.setTag(cell);
        } else {
            cell = (GoodsCell) view.getTag();
        }
        NinePointNineBean goods = (NinePointNineBean) items.get(position);
        cell.bind(goods, "ump_detail", imageLoader);
        // The bean's isFirstShow flag goes into animateScaleUp and the returned value is stored
        // back on the bean, so the flag follows the item rather than the recycled view.
        goods.isFirstShow = animateScaleUp(goods.isFirstShow, view);
        return view;
    }
}
