/*
 * Lays out each TwinCellsBean as one row holding two GoodsCells, left_cell and right_cell, kept
 * together as an array in the row's tag. Both cells are bound with linkType(), which a subclass
 * overrides to change the detail page a tap opens.
 */
package com.lordelix.adapter.ninepointnine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

import app.ui.ImageLoader3;

/**
 * Rows of two 9.9 goods (TwinCellsBean; a last row may have no right cell). A cell opens the goods
 * detail of linkType().
 */
public class TwinCellAdapter extends BaseListAdapter {

    final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public TwinCellAdapter(Activity activity, ArrayList<? extends TwinCellsBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    /**
     * Detail link the cells open.
     */
    String linkType() {
        return "ump_detail";
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GoodsCell[] cells;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.R2, null);
            // Index 0 is the left cell and index 1 the right; the binding below depends on this
            // order.
            cells = new GoodsCell[]{new GoodsCell(activity, view.findViewById(R.id.left_cell)),
                    new GoodsCell(activity, view.findViewById(R.id.right_cell))};
            view.setTag(cells);
        } else {
            cells = (GoodsCell[]) view.getTag();
        }
        TwinCellsBean twin = (TwinCellsBean) items.get(position);
        // Each side is cast to NinePointNineBean, so a side holding any other type throws a
        // ClassCastException here; a null side passes the cast and is hidden by GoodsCell.bind
        // while keeping its space.
        cells[0].bind((NinePointNineBean) twin.leftCell, linkType(), imageLoader);
        cells[1].bind((NinePointNineBean) twin.rightCell, linkType(), imageLoader);
        twin.isFirstShow = animateScaleUp(twin.isFirstShow, view);
        return view;
    }
}
