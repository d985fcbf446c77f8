package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.exchangeGift.MallBriefInfoBean;

/**
 * A mall (shop) row: logo, name, corner label, rebate (or the text shown while the shop has no
 * live rebate) and the shop's button, which opens the button's link. A tap elsewhere on the row is
 * left to the list's own item click.
 */
public class MallShopRowDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    public Context context;
    public ItemType itemType;
    public ImageLoader3 imageLoader = new ImageLoader3();

    public MallShopRowDelegate(Context context, ItemType itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        return new ImageRowView(context, 50);
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == itemType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        final MallBriefInfoBean shop = (MallBriefInfoBean) item.second;
        ImageRowView row = (ImageRowView) holder.itemView;
        String rebate = TextUtils.isEmpty(shop.rebate_number) ? shop.rebate_will_be_desc : shop.rebate_number;
        row.setTexts(shop.shop_name, rebate, shop.corner, shop.btn_text, null);
        row.subView.setTextColor(0xfffb4f4d);
        row.valueView.setTextColor(0xfffb4f4d);
        imageLoader.displayImage(row.imageView, shop.img);
        row.valueView.setOnClickListener(shop.btn_action == null ? null
                : v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) context, shop.btn_action));
    }
}
