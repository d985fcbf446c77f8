package com.lordelix.adapter.mallrebate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lordelix.model.HotPic;
import com.lordelix.model.exchangeGift.ShopSimpleBean;

import java.util.ArrayList;

/**
 * The shop grid (shop_list): logo, shop name and its rebate. A cell opens the mall page of its
 * shop, as a "shop" link does (the new-style page when use_new_style is "1").
 */
public class ShopAdapter extends MallGridAdapter {

    public ShopAdapter(Activity activity, ArrayList<ShopSimpleBean> items) {
        super(activity, items);
    }

    @Override
    protected HotPic bind(ViewHolder holder, View view, int position) {
        ShopSimpleBean shop = (ShopSimpleBean) items.get(position);
        imageLoader.displayImage(holder.logo, shop.img);
        holder.name.setText(shop.shop_name);
        holder.rebate.setText(!TextUtils.isEmpty(shop.rebate_desc) ? shop.rebate_desc
                : TextUtils.isEmpty(shop.rebate_number) ? shop.no_rebate_desc : shop.rebate_number);
        holder.time.setVisibility(View.GONE);
        shop.isFirstShow = animateScaleUp(shop.isFirstShow, view);
        HotPic hotPic = new HotPic();
        hotPic.link_type = "shop";
        hotPic.shop_id = shop.shop_id;
        hotPic.title = shop.shop_name;
        hotPic.use_new_style = shop.use_new_style;
        hotPic.fromTaobaoPage = shop.fromTaobaoPage;
        return hotPic;
    }
}
