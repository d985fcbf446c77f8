package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.newversion.model.superrebate.SuperRebateDetailInfoBean;
import com.lordelix.newversion.model.tmallcoupon.TmallCouponDetailInfoBean;

/**
 * The information block at the top of a goods detail page (super-rebate, flash-sale or Tmall
 * coupon goods): title, price, a grey line (rebate, sales or time), and, when the goods has a
 * coupon, a coupon line that opens the coupon page.
 */
public class GoodsDetailInfoDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    public Context context;

    public GoodsDetailInfoDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.x2;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.SuperRebateDetailInfo || item.first == ItemType.SuperRebateDetailInfoNew
                || item.first == ItemType.TmallCouponDetailInfo;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        if (item.second instanceof SuperRebateDetailInfoBean) {
            final SuperRebateDetailInfoBean bean = (SuperRebateDetailInfoBean) item.second;
            String price = TextUtils.isEmpty(bean.priceInHand) ? bean.price : bean.priceInHand;
            String note = bean.isPanicBuyGoods() ? saleState(bean.time_desc) : (TextUtils.isEmpty(bean.fanli_text) ? bean.rebatePrice : bean.fanli_text);
            bind(holder, bean.title, price, note, bean.couponPrice, bean.couponUrl,
                    v -> DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) context, "1".equals(bean.is_2in1),
                            bean.couponUrl, bean.clickUrl, DialogHelper.CouponType.SuperRebate, bean.shop_id));
        } else {
            final TmallCouponDetailInfoBean bean = (TmallCouponDetailInfoBean) item.second;
            String price = TextUtils.isEmpty(bean.priceAfterCoupon) ? bean.nowPrice : bean.priceAfterCoupon;
            bind(holder, bean.title, price, bean.monthlySales, bean.couponPrice, bean.couponUrl,
                    v -> DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) context, "1".equals(bean.is2in1),
                            bean.couponUrl, bean.goodsDetailUrl, DialogHelper.CouponType.TmallCoupon, bean.shop_id));
        }
    }

    /** The words of a sale state code, as the super-rebate detail names them; null for another code. */
    private String saleState(String code) {
        if ("not_start".equals(code)) {
            return context.getString(R.string.willStart);
        } else if ("started".equals(code)) {
            return context.getString(R.string.panicBuying);
        } else if ("is_over".equals(code)) {
            return context.getString(R.string.finished);
        }
        return null;
    }

    private static void bind(ViewHolder holder, String title, String price, String note, String couponPrice, String couponUrl,
                             View.OnClickListener onCoupon) {
        show((TextView) holder.getView(R.id.title), title);
        show((TextView) holder.getView(R.id.price), TextUtils.isEmpty(price) ? null : "￥" + price);
        show((TextView) holder.getView(R.id.note), note);
        boolean hasCoupon = !TextUtils.isEmpty(couponPrice) && !TextUtils.isEmpty(couponUrl);
        TextView coupon = (TextView) holder.getView(R.id.tv_coupon_price);
        show(coupon, hasCoupon ? couponPrice : null);
        coupon.setOnClickListener(hasCoupon ? onCoupon : null);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
