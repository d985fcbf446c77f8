package com.lordelix.adapter.ninepointnine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.model.HotPic;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import app.ui.BaseActivityContext;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.ImageLoader3;

/**
 * One goods cell of the 9.9 / super-rebate lists: picture, title, price now and before, coupon and
 * rebate. A tap opens the goods detail of its channel ("ump_detail" or "super_detail").
 */
class GoodsCell {

    final Activity activity;
    final View view;
    final ImageView pic;
    final TextView title, price, oldPrice, coupon, rebate;

    GoodsCell(Activity activity) {
        this.activity = activity;
        int pad = DensityUtil.dipToPx(activity, 6);
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding(pad, pad, pad, pad);
        pic = new ImageView(activity);
        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(pic, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 160)));
        title = new TextView(activity);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        cell.addView(title);
        LinearLayout prices = new LinearLayout(activity);
        prices.setOrientation(LinearLayout.HORIZONTAL);
        price = new TextView(activity);
        price.setTextColor(0xFFF7913F);
        oldPrice = new TextView(activity);
        oldPrice.setTextColor(0xFF999999);
        oldPrice.setPadding(pad, 0, 0, 0);
        oldPrice.getPaint().setStrikeThruText(true);
        prices.addView(price);
        prices.addView(oldPrice);
        cell.addView(prices);
        coupon = new TextView(activity);
        coupon.setTextColor(0xFFFF5555);
        coupon.setTextSize(12);
        rebate = new TextView(activity);
        rebate.setTextColor(0xFFF7913F);
        rebate.setTextSize(12);
        cell.addView(coupon);
        cell.addView(rebate);
        view = cell;
    }

    /**
     * Shows goods (null leaves the cell empty and hidden); linkType is the detail link of its
     * channel.
     */
    void bind(final NinePointNineBean goods, final String linkType, ImageLoader3 imageLoader) {
        view.setVisibility(goods == null ? View.INVISIBLE : View.VISIBLE);
        if (goods == null) {
            view.setOnClickListener(null);
            return;
        }
        imageLoader.displayImage(pic, goods.img);
        title.setText(goods.title);
        price.setText(TextUtils.isEmpty(goods.price_now) ? "" : "¥" + goods.price_now);
        oldPrice.setText(TextUtils.isEmpty(goods.price_old) ? "" : "¥" + goods.price_old);
        coupon.setVisibility(TextUtils.isEmpty(goods.coupon_price) ? View.GONE : View.VISIBLE);
        TwinCellAdapter2.setDiscountText(goods.coupon_price, coupon);
        rebate.setText(!TextUtils.isEmpty(goods.fanli_text) ? goods.fanli_text
                : TextUtils.isEmpty(goods.member_rebate) ? "" : "返 " + goods.member_rebate);
        view.setOnClickListener(v -> {
            HotPic hotPic = new HotPic();
            hotPic.link_type = linkType;
            hotPic.about_id = goods.id;
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
        });
    }
}
