package com.lordelix.adapter.mallrebate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.HotPic;

import java.util.ArrayList;

import app.ui.BaseActivityContext;
import app.ui.HotPicJumper;
import app.ui.ImageLoader3;

/**
 * The cells of the mall grids (shops, coupons, shops with a raised rebate): a logo over up to
 * three lines. Subclasses fill a cell from their item; a tap follows the link bind gives.
 */
public abstract class MallGridAdapter extends BaseListAdapter {

    protected final Activity activity;
    protected final ImageLoader3 imageLoader = new ImageLoader3();
    /**
     * All rows of the list on the server (page.totalRows).
     */
    public int totalCount;

    public MallGridAdapter(Activity activity, ArrayList<? extends Object> items) {
        super(activity, items);
        this.activity = activity;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.z5, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HotPic hotPic = bind(holder, view, position);
        view.setOnClickListener(v -> {
            if (hotPic != null) {
                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
            }
        });
        return view;
    }

    /**
     * Fills the cell of the item at position; returns the link a tap opens, or null for none.
     */
    protected abstract HotPic bind(ViewHolder holder, View view, int position);

    protected class ViewHolder {
        @ViewInject(R.id.logo)
        public ImageView logo;
        @ViewInject(R.id.name)
        public TextView name;
        @ViewInject(R.id.rebate)
        public TextView rebate;
        @ViewInject(R.id.time)
        public TextView time;
    }
}
