package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.lordelix.model.ninePointNine.UMPSpecialInfoBean;
import com.lordelix.model.taobaoRebate.TaobaoRebateGoodsBean;

import java.util.List;

/**
 * The Taobao-rebate tab (taobao_index): single and paired ad pictures, hot-rebate modules (a title,
 * their pictures two per row, a gap), the divider above the goods and the goods two per row; and a
 * special-price topic page (ump_special_show): the topic's banner and its goods two per row.
 */
public class ItemAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public ItemAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new HotPicImageDelegate(activity, ItemType.TaobaoRebateOneAdPicItem, null));
        addItemDelegate(new HotPicPairBinder(activity, imageLoader));
        addItemDelegate(new TextTitleDelegate(ItemType.TaobaoRebateTitleWiteBgItem));
        addItemDelegate(new HotPicTwinDelegate(activity, ItemType.TaobaoRebateTwoAdPicWiteBgItem));
        addItemDelegate(new BlankGapDelegate());
        // The line above the goods carries no text of its own.
        addItemDelegate(new BlankGapDelegate(ItemType.TaobaoRebatePostOrderItem));
        addItemDelegate(new HotPicImageDelegate(activity, ItemType.UMPSpecialBannerItem, null) {
            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // The topic banner only shows the topic's picture.
                imageLoader.displayImage((ImageView) holder.itemView, ((UMPSpecialInfoBean) item.second).img);
            }
        });
        addItemDelegate(new UmpTwinsGoodsBinder(activity, imageLoader));
        addItemDelegate(new TwinCellDelegate<TaobaoRebateGoodsBean>(activity, ItemType.TaobaoRebateTwoGoodsItem) {
            @Override
            public void bindCell(GoodsCellView cell, final TaobaoRebateGoodsBean goods) {
                imageLoader.displayImage(cell.imageView, goods.img);
                String price = TextUtils.isEmpty(goods.price_hand) ? goods.price : goods.price_hand;
                cell.setTexts(goods.title, TextUtils.isEmpty(price) ? null : "￥" + price, goods.rebate);
                cell.setOnClickListener(v -> GoodsLinkOpener.open(activity, goods.click_action, goods.click_url));
            }
        });
    }
}
