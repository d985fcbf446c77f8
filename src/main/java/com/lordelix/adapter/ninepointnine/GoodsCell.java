/*
 * Finds the views of one goods cell once, in the constructor, and fills them from a
 * NinePointNineBean on every bind call; the list adapters keep a GoodsCell as a view tag and
 * rebind it for each row. A tap builds a HotPic from the given link type and the goods id and
 * passes it to HotPicJumper.
 */
package com.lordelix.adapter.ninepointnine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.model.HotPic;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import app.ui.BaseActivityContext;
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

    GoodsCell(Activity activity, View cell) {
        this.activity = activity;
        pic = (ImageView) cell.findViewById(R.id.iv_hot_pic);
        title = (TextView) cell.findViewById(R.id.title);
        price = (TextView) cell.findViewById(R.id.price);
        oldPrice = (TextView) cell.findViewById(R.id.oldPrice);
        // The strike-through is set on the paint once, so every old price later shown by this view
        // is struck through.
        oldPrice.getPaint().setStrikeThruText(true);
        coupon = (TextView) cell.findViewById(R.id.tv_coupon_price);
        rebate = (TextView) cell.findViewById(R.id.rebate);
        view = cell;
    }

    /**
     * Shows goods (null leaves the cell empty and hidden); linkType is the detail link of its
     * channel.
     */
    void bind(final NinePointNineBean goods, final String linkType, ImageLoader3 imageLoader) {
        // INVISIBLE rather than GONE keeps the empty cell's space, so the row keeps its layout.
        view.setVisibility(goods == null ? View.INVISIBLE : View.VISIBLE);
        if (goods == null) {
            // Clearing the listener stops a recycled cell from still opening the goods it showed
            // before.
            view.setOnClickListener(null);
            return;
        }
        imageLoader.displayImage(pic, goods.img);
        title.setText(goods.title);
        price.setText(TextUtils.isEmpty(goods.price_now) ? "" : "¥" + goods.price_now);
        oldPrice.setText(TextUtils.isEmpty(goods.price_old) ? "" : "¥" + goods.price_old);
        coupon.setVisibility(TextUtils.isEmpty(goods.coupon_price) ? View.GONE : View.VISIBLE);
        TwinCellAdapter2.setDiscountText(goods.coupon_price, coupon);
        // fanli_text takes priority; otherwise a member_rebate of "5" gives "返 5", and when both
        // are empty the text is blank.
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
