/*
 * Binds the wish list with two delegates. One draws both granted and still-looked-for wishes as
 * ImageRowView rows; a blank delegate takes the add-wish item. Each row gets a title, rebate,
 * coupon price, display price and picture. Only granted rows get a click, which opens the coupon
 * link, or the click link when there is no coupon, through GoodsLinkOpener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.model.WishListPageBean;

import java.util.List;

/**
 * The wish list (wishlist_index): granted wishes (WishGoodsItem, a tap opens the goods' coupon
 * or shop link), wishes still being looked for (WishGoodsProcessingItem), and the blank entry shown
 * when the list is empty (WishGoodsToAddWishItem).
 */
public class WishAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    /**
     * Page callback handed in by the constructor.
     */
    public WishItemActions.Listener listener;

    public WishAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList, WishItemActions.Listener listener) {
        super(activity, dataList);
        this.listener = listener;
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 80);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.WishGoodsItem || item.first == ItemType.WishGoodsProcessingItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final WishListPageBean.WishGoodsBean wish = (WishListPageBean.WishGoodsBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                // The hand price wins over price. For example, an empty price_hand with price
                // "9.9" shows "￥9.9". When both are empty the slot gets null rather than a lone
                // "￥".
                String price = TextUtils.isEmpty(wish.price_hand) ? wish.price : wish.price_hand;
                row.setTexts(wish.title, wish.fanli, wish.coupon_price, TextUtils.isEmpty(price) ? null : "￥" + price, null);
                // Falls back to the logo when the wish has no picture.
                imageLoader.displayImage(row.imageView, TextUtils.isEmpty(wish.img) ? wish.logo : wish.img);
                boolean granted = item.first == ItemType.WishGoodsItem;
                // Coupon link first, shop click link when coupon_url is empty.
                final String url = TextUtils.isEmpty(wish.coupon_url) ? wish.click_url : wish.coupon_url;
                // Processing wishes get a null listener, which also clears a listener left on a
                // recycled row by a granted wish.
                row.setOnClickListener(!granted ? null : v -> GoodsLinkOpener.open(activity, null, url));
            }
        });
        // The empty-list entry is taken by a blank delegate instead of a goods row.
        addItemDelegate(new BlankGapDelegate(ItemType.WishGoodsToAddWishItem));
    }
}
