/*
 * Serves both the Tmall coupon list and the coupon goods detail page. Delegates for the detail
 * block, the "see more" heading and the gap are registered first, followed by the goods row. Each
 * goods row fills an ImageRowView from a TmallCouponBean, and a tap opens GoodsDetailActivity with
 * the goods id and TYPE_TMALL_COUPON.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.tmallCoupon.TmallCouponBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;

import java.util.List;

/**
 * Tmall coupon goods (super_ticket_sift): one row per goods (picture, title, coupon, price after
 * and before), a tap opens its detail page; on the detail page also the detail block, the "see
 * more" heading (compact or not) and the closing gap.
 */
public class TmallCouponAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public TmallCouponAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        // The two-argument form uses the non-compact "see more" heading.
        this(activity, dataList, false);
    }

    public TmallCouponAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList, boolean compact) {
        super(activity, dataList);
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new GoodsDetailInfoDelegate(activity));
        // compact only affects the "see more" heading; the goods rows are the same either way.
        addItemDelegate(new SeeMoreGoodsDelegate(compact));
        addItemDelegate(new BlankGapDelegate());
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 100);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.TmallCouponGoodsItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final TmallCouponBean goods = (TmallCouponBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                // price_now gets a "￥" prefix only when it is non-empty, for example "19.9"
                // becomes "￥19.9", while an empty or null value passes null. price is passed as it
                // is.
                row.setTexts(goods.title, goods.coupon_price, goods.member_rebate,
                        TextUtils.isEmpty(goods.price_now) ? null : "￥" + goods.price_now, goods.price);
                // Unlike the other rows, img is preferred here, with logo as the fallback when img
                // is empty or null.
                imageLoader.displayImage(row.imageView, TextUtils.isEmpty(goods.img) ? goods.logo : goods.img);
                row.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goods.id);
                    // The activity must implement LoginChecker, or the tap fails with a
                    // ClassCastException.
                    bundle.putString(GoodsDetailActivity.EXTRA_GOODS_TYPE, GoodsDetailActivity.TYPE_TMALL_COUPON);
                    ((LoginChecker) activity).jumpActivity(GoodsDetailActivity.class, bundle, false);
                });
            }
        });
    }
}
