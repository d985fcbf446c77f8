/*
 * Registers a single TwinCellDelegate for ShopRecommendGoodsItemView rows, which binds each
 * MallRecommendGoodsBean into a GoodsCellView.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.lordelix.newversion.model.shop.MallRecommendGoodsBean;

import java.util.List;

/**
 * A mall's recommended goods (shop_recommend_goods), two per row: picture, title, price and rebate;
 * a tap opens the goods' shop link.
 */
public class RecommendGoodsAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public RecommendGoodsAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new TwinCellDelegate<MallRecommendGoodsBean>(activity, ItemType.ShopRecommendGoodsItemView) {
            @Override
            public void bindCell(GoodsCellView cell, final MallRecommendGoodsBean goods) {
                // Falls back to the logo when the goods have no picture of their own.
                imageLoader.displayImage(cell.imageView, TextUtils.isEmpty(goods.img) ? goods.logo : goods.img);
                // hand_price wins over price_now, and when both are empty no price text is passed.
                // For example, hand_price "" and price_now "12.9" shows "￥12.9".
                String price = TextUtils.isEmpty(goods.hand_price) ? goods.price_now : goods.hand_price;
                cell.setTexts(goods.title, TextUtils.isEmpty(price) ? null : "￥" + price, goods.member_rebate);
                cell.setOnClickListener(v -> GoodsLinkOpener.open(activity, null, goods.click_url));
            }
        });
    }
}
