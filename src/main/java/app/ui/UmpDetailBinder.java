/*
 * Binds one UMPDetailInfoBean row for the UMPDetailInfoNew item type: store logo and title,
 * current price, then either a coupon block with the post-coupon price or the monthly sales
 * figure. Tapping the coupon block opens the coupon page through DialogHelper with the UMP coupon
 * type and the bean's shop id.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.newversion.model.ump.UMPDetailInfoBean;

public class UmpDetailBinder implements ItemDelegate<Pair<ItemType, Object>>{

    public Context context;
    public ImageLoader3 imageLoader;

    public UmpDetailBinder(Context context) {
        this.context = context;
        imageLoader = new ImageLoader3();

    }

    public static Context getContext(UmpDetailBinder binder) {
        return binder.context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.X5;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View view) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        // The bean is read at once, so item.second must be a non-null UMPDetailInfoBean.
        UMPDetailInfoBean infoBean = (UMPDetailInfoBean) item.second;
        // With a logo, the icon is shown and the title gets a full-width space plus a normal space
        // in front; without one, the icon is hidden and the title is plain.
        if (!TextUtils.isEmpty(infoBean.storeLogo)) {

            imageLoader.displayImage((ImageView) holder.getView(R.id.e9), infoBean.storeLogo);
            holder.getView(R.id.e9).setVisibility(View.VISIBLE);
            holder.setText(R.id.Pf, "　 " + infoBean.title);
        } else {
            holder.getView(R.id.e9).setVisibility(View.GONE);
            holder.setText(R.id.Pf, infoBean.title);
        }
        holder.setText(R.id.Mi,  infoBean.price_new);
          // The coupon branch needs both couponUrl and couponPrice to be non-empty. Each branch
          // sets the price color and all four toggled views, so a reused holder never keeps the
          // other branch's coupon block or sales text.
          if (!TextUtils.isEmpty(infoBean.couponUrl)
                    && !TextUtils.isEmpty(infoBean.couponPrice)) { //有优惠券
              holder.setTextColorRes(R.id.Mi, R.color.x);

                holder.setVisible(R.id.x6, true); //显示券
                holder.setVisible(R.id.Aq, false);
              holder.setVisible(R.id.l6, true);
                holder.setText(R.id.i3, infoBean.couponPrice);

                holder.setVisible(R.id.bf, true);
                holder.setText(R.id.bf, infoBean.after_coupon_price_new);
              holder.getView(R.id.x6).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity cast happens at click time, and the flag passed is whether
                        // is_2in1 equals "1".
                        DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) getContext(UmpDetailBinder.this), infoBean.is_2in1.equals("1"), infoBean.couponUrl, infoBean.clickUrl, DialogHelper.CouponType.UMP,infoBean.shop_id);
                    }
                }); //点击领券
            } else {
              holder.setTextColorRes(R.id.Mi, R.color.ao);
              holder.setVisible(R.id.bf, false);
              holder.setVisible(R.id.l6, false);
                holder.setVisible(R.id.Aq, true);
                holder.setText(R.id.Aq, infoBean.month_sale_num_new);
                holder.setVisible(R.id.x6, false);
            }

    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.UMPDetailInfoNew;
    }


}
