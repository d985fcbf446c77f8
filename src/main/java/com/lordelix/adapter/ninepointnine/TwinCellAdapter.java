package com.lordelix.adapter.ninepointnine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            cells = new GoodsCell[]{new GoodsCell(activity), new GoodsCell(activity)};
            for (GoodsCell cell : cells) {
                row.addView(cell.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            view = row;
            view.setTag(cells);
        } else {
            cells = (GoodsCell[]) view.getTag();
        }
        TwinCellsBean twin = (TwinCellsBean) items.get(position);
        cells[0].bind((NinePointNineBean) twin.leftCell, linkType(), imageLoader);
        cells[1].bind((NinePointNineBean) twin.rightCell, linkType(), imageLoader);
        twin.isFirstShow = animateScaleUp(twin.isFirstShow, view);
        return view;
    }
}
