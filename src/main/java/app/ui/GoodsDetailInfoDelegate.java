package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.newversion.model.superrebate.SuperRebateDetailInfoBean;
import com.lordelix.newversion.model.tmallcoupon.TmallCouponDetailInfoBean;

/**
 * The information block at the top of a goods detail page (super-rebate, flash-sale or Tmall
 * coupon goods): title, price, a grey line (rebate, sales or time), and, when the goods has a
 * coupon, a coupon line that opens the coupon page.
 */
public class GoodsDetailInfoDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    public Context context;

    public GoodsDetailInfoDelegate(Context context) {
        this.context = context;
    }

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        block.setBackgroundColor(0xffffffff);
        int padding = DensityUtil.dipToPx(context, 12);
        block.setPadding(padding, padding, padding, padding);
        block.addView(newText(context, 16, 0xff333333));
        block.addView(newText(context, 20, 0xfffb4f4d));
        block.addView(newText(context, 12, 0xff999999));
        TextView coupon = newText(context, 14, 0xffffffff);
        coupon.setBackgroundColor(0xfffb4f4d);
        coupon.setPadding(padding, padding / 2, padding, padding / 2);
        block.addView(coupon);
        return block;
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(0, DensityUtil.dipToPx(context, 4), 0, 0);
        return view;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.SuperRebateDetailInfo || item.first == ItemType.SuperRebateDetailInfoNew
                || item.first == ItemType.TmallCouponDetailInfo;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        LinearLayout block = (LinearLayout) holder.itemView;
        if (item.second instanceof SuperRebateDetailInfoBean) {
            final SuperRebateDetailInfoBean bean = (SuperRebateDetailInfoBean) item.second;
            String price = TextUtils.isEmpty(bean.priceInHand) ? bean.price : bean.priceInHand;
            String note = bean.isPanicBuyGoods() ? bean.time_desc : (TextUtils.isEmpty(bean.fanli_text) ? bean.rebatePrice : bean.fanli_text);
            bind(block, bean.title, price, note, bean.couponPrice, bean.couponUrl,
                    v -> DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) context, "1".equals(bean.is_2in1),
                            bean.couponUrl, bean.clickUrl, DialogHelper.CouponType.SuperRebate, bean.shop_id));
        } else {
            final TmallCouponDetailInfoBean bean = (TmallCouponDetailInfoBean) item.second;
            String price = TextUtils.isEmpty(bean.priceAfterCoupon) ? bean.nowPrice : bean.priceAfterCoupon;
            bind(block, bean.title, price, bean.monthlySales, bean.couponPrice, bean.couponUrl,
                    v -> DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) context, "1".equals(bean.is2in1),
                            bean.couponUrl, bean.goodsDetailUrl, DialogHelper.CouponType.TmallCoupon, bean.shop_id));
        }
    }

    private static void bind(LinearLayout block, String title, String price, String note, String couponPrice, String couponUrl,
                             View.OnClickListener onCoupon) {
        show((TextView) block.getChildAt(0), title);
        show((TextView) block.getChildAt(1), TextUtils.isEmpty(price) ? null : "￥" + price);
        show((TextView) block.getChildAt(2), note);
        boolean hasCoupon = !TextUtils.isEmpty(couponPrice) && !TextUtils.isEmpty(couponUrl);
        TextView coupon = (TextView) block.getChildAt(3);
        show(coupon, hasCoupon ? couponPrice : null);
        coupon.setOnClickListener(hasCoupon ? onCoupon : null);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
