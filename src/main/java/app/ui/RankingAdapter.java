/*
 * Registers four delegates over (ItemType, data) pairs that share one ImageLoader3: brand cards
 * built as ImageRowView, a blank gap, super-rebate goods reused for ranking goods, and ad
 * pictures. The host activity must implement LoginChecker, because a brand tap casts to it to open
 * BrandDetailActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.activity.superRebate.BrandDetailActivity;
import com.lordelix.model.superRebate.SuperRebateBrandInfoBean;

import java.util.List;

/**
 * Ranked super-rebate lists: brand cards (super_brand: logo, title, rebate range, corner; a tap
 * opens the brand page), the hot-ranking list's opening gap (SuperRebateRankingPicItem, no data),
 * its goods (drawn like super-rebate goods) and ad pictures among them (reported to the
 * AdClickListener).
 */
public class RankingAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public RankingAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        // Without a listener, null is passed on to HotPicImageDelegate for the ad pictures.
        this(activity, dataList, null);
    }

    public RankingAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList, AdClickListener adClickListener) {
        super(activity, dataList);
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 60);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.SuperRebateBrandItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final SuperRebateBrandInfoBean brand = (SuperRebateBrandInfoBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                // A single rate is shown when rate_max is empty or equal to rate_min. For example,
                // rate_min "5" and rate_max "12" give "5-12", while "5" and "5" give "5".
                String rate = TextUtils.isEmpty(brand.rate_max) || brand.rate_max.equals(brand.rate_min)
                        ? brand.rate_min : brand.rate_min + "-" + brand.rate_max;
                row.setTexts(brand.title, brand.corner, brand.expire_days, rate, null);
                // An opaque ARGB colour for the rate text, set on every bind.
                row.valueView.setTextColor(0xfffb4f4d);
                imageLoader.displayImage(row.imageView, brand.img_logo);
                // The listener is replaced on each bind so a recycled card opens the brand it now
                // shows; the brand id is passed under the "id" key.
                row.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", brand.id);
                    ((LoginChecker) activity).jumpActivity(BrandDetailActivity.class, bundle, false);
                });
            }
        });
        addItemDelegate(new BlankGapDelegate(ItemType.SuperRebateRankingPicItem));
        // The anonymous subclass overrides only isForViewType, so the inherited binding draws the
        // ranking goods items.
        addItemDelegate(new SuperRebateDelegate(activity, imageLoader) {
            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.SuperRebateRankingGoodsItem;
            }
        });
        addItemDelegate(new HotPicImageDelegate(activity, ItemType.SuperRebatePicGoodsItem, adClickListener));
    }
}
