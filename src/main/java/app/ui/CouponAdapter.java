/*
 * Shows the user's coupons with RecordRowView rows built in code by a single delegate that takes
 * MyCouponItem entries. Binding composes the title and card text, greys expired coupons, and sets
 * a click that opens CuponDetailActivity for the coupon bound to that row.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.activity.mallRebate.CuponDetailActivity;
import com.lordelix.model.mallRebate.CuponBean;

import java.util.List;

/**
 * The user's coupons (my_coupons): shop and coupon title, expiry and card details on the left,
 * the coupon value on the right. Tapping a coupon opens its detail; expired coupons are greyed.
 */
public class CouponAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    /**
     * Read at every bind, so changing it affects only rows bound afterwards unless the list is
     * refreshed.
     */
    public boolean expired;

    public CouponAdapter(Activity activity, List<Pair<ItemType, Object>> dataList, boolean expired) {
        super(activity, dataList);
        this.expired = expired;
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.MyCouponItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final CuponBean coupon = (CuponBean) item.second;
                // The card line stays empty without a card number; card "123" and password "456"
                // give "卡号：123  密码：456", and a password alone is never shown.
                String card = "";
                if (!TextUtils.isEmpty(coupon.card_num)) {
                    card = "卡号：" + coupon.card_num;
                    if (!TextUtils.isEmpty(coupon.card_pwd)) {
                        card += "  密码：" + coupon.card_pwd;
                    }
                }
                String title = TextUtils.isEmpty(coupon.shop_name) ? coupon.title : coupon.shop_name + " " + coupon.title;
                RecordRowView row = (RecordRowView) holder.itemView;
                // The fifth text is the badge: "已过期" for an expired list, empty otherwise.
                row.setTexts(title, coupon.expire_info, card, coupon.coupon_price, CouponAdapter.this.expired ? "已过期" : "");
                // Grey value text for expired coupons, red for usable ones.
                row.valueView.setTextColor(CouponAdapter.this.expired ? 0xff999999 : 0xfffb4f4d);
                // The listener is set on each bind, so a recycled row opens the coupon it
                // currently shows.
                row.setOnClickListener(v -> openDetail(coupon));
            }
        });
    }

    private void openDetail(CuponBean coupon) {
        Intent intent = new Intent(context, CuponDetailActivity.class);
        // The detail screen receives the coupon_id under the extra "id".
        intent.putExtra("id", coupon.coupon_id);
        context.startActivity(intent);
    }
}
