package com.lordelix.adapter.mallrebate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lordelix.model.HotPic;
import com.lordelix.model.mallRebate.CuponBean;

import java.util.ArrayList;

/**
 * The mall coupon grid (coupon_list): shop logo, title, coupon value and expiry. A cell opens the
 * coupon's detail page, as a "coupon" link does.
 */
public class CouponAdapter extends MallGridAdapter {

    public CouponAdapter(Activity activity, ArrayList<CuponBean> items) {
        super(activity, items);
    }

    @Override
    protected HotPic bind(ViewHolder holder, View view, int position) {
        CuponBean coupon = (CuponBean) items.get(position);
        imageLoader.displayImage(holder.logo, coupon.img);
        holder.name.setText(coupon.title);
        holder.rebate.setText(TextUtils.isEmpty(coupon.coupon_price) ? "" : "¥" + coupon.coupon_price);
        holder.time.setText(coupon.expire_info);
        coupon.isFirstShow = animateScaleUp(coupon.isFirstShow, view);
        HotPic hotPic = new HotPic();
        hotPic.link_type = "coupon";
        hotPic.about_id = coupon.coupon_id;
        return hotPic;
    }
}
