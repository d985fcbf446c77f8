/*
 * The row's views are bound by xUtils ViewUtils.inject from the @ViewInject ids into a ViewHolder,
 * which is kept as the view's tag. Each bind sets the title, the price after a yen sign and the
 * picture. It then passes the item's isFirstShow to the base animateScale and stores the result
 * back on the item.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.ImageLoader3;
import com.lordelix.mvp.models.goodBargain.GoodBargainProductBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * The products of one good-bargain topic: picture, title and current price.
 */
public class GoodBargainProductAdapter extends BaseListAdapter {

    /**
     * Built with this adapter's own resource pictures; the same failure picture is passed as both
     * the second and third argument.
     */
    private ImageLoader3 imageLoader = new ImageLoader3(R.mipmap.pic_big_loading_for_goodbargain, R.mipmap.pic_big_faliure_for_goodbargain, R.mipmap.pic_big_faliure_for_goodbargain);
    private LayoutInflater inflater = LayoutInflater.from(context);

    public GoodBargainProductAdapter(Context context, ArrayList<? extends Object> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_goodbargain_product, null);
            // Fills the holder's annotated private fields by reflection, so each field's id must
            // exist in item_goodbargain_product.
            ViewUtils.inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GoodBargainProductBean item = (GoodBargainProductBean) items.get(position);
        viewHolder.title.setText(item.title);
        // For example, a price_now of "19.9" shows as "￥19.9".
        viewHolder.price.setText("￥" + item.price_now);
        imageLoader.displayImage(viewHolder.pic, item.img);
        // The value is stored back on the item, so it travels with the item across rebinds of
        // recycled rows.
        item.isFirstShow = animateScale(item.isFirstShow, view, 1.05f);
        return view;
    }

    class ViewHolder {
        @ViewInject(R.id.pic)
        private ImageView pic;

        @ViewInject(R.id.title)
        private TextView title;

        @ViewInject(R.id.price)
        private TextView price;
    }
}
