/*
 * Adds one inline delegate that claims MallRebateSearchItem rows, creates an ImageRowView for each
 * and binds a ShopSimpleBean into it. A single ImageLoader3 is shared by all rows of the adapter.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.newversion.activity.MallDetailActivity;
import com.lordelix.newversion.activity.NewMallDetailActivity;

import java.util.List;

/**
 * Shops found while typing in the mall search (MallRebateSearchItem rows of ShopSimpleBean: logo,
 * name, rebate); a tap opens the mall's page (the newer page when the shop uses the new style).
 */
public class SearchResultAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public SearchResultAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        // Created once per adapter and captured by the delegate, so every bound row uses the same
        // loader.
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 40);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.MallRebateSearchItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final ShopSimpleBean shop = (ShopSimpleBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                // rebate_number is shown when present, otherwise no_rebate_desc. Only the shop
                // name and this value are passed as texts.
                String rebate = TextUtils.isEmpty(shop.rebate_number) ? shop.no_rebate_desc : shop.rebate_number;
                row.setTexts(shop.shop_name, null, null, rebate, null);
                // The colour is set on every bind, because a recycled row keeps whatever colour
                // was last applied to its value view.
                row.valueView.setTextColor(0xfffb4f4d);
                imageLoader.displayImage(row.imageView, shop.img);
                row.setOnClickListener(v -> {
                    // The detail screen receives, under the extra key "bean", a MallBriefInfoBean
                    // built from the shop's id, name and style flag.
                    MallBriefInfoBean mall = new MallBriefInfoBean();
                    mall.shop_id = shop.shop_id;
                    mall.shop_name = shop.shop_name;
                    mall.use_new_style = shop.use_new_style;
                    // Only a use_new_style of exactly "1" opens NewMallDetailActivity. A null, "0"
                    // or any other value opens MallDetailActivity.
                    boolean newStyle = "1".equals(shop.use_new_style);
                    Intent intent = new Intent(activity, newStyle ? NewMallDetailActivity.class : MallDetailActivity.class);
                    intent.putExtra("bean", mall);
                    ((BaseActivityContext) activity).doJump(intent, false);
                });
            }
        });
    }
}
