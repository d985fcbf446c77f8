package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;

import java.util.List;

/**
 * Super-rebate lists and the super-rebate goods detail page: goods (plain and flash-sale), ad
 * pictures among them (reported to the AdClickListener), the three-picture ad, the flash-sale
 * title, the new-goods line, and on the detail page the detail block, flash-sale notes, HTML
 * descriptions, the "see more" and "guess you like" headings with their goods two per row, and
 * the closing gap.
 */
public class SuperRebateAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public SuperRebateAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        this(activity, dataList, null);
    }

    public SuperRebateAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList, AdClickListener adClickListener) {
        super(activity, dataList);
        ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new SuperRebateDelegate(activity, imageLoader));
        addItemDelegate(new SuperRebateDelegate(activity, imageLoader, true));
        addItemDelegate(new HotPicImageDelegate(activity, ItemType.SuperRebatePicGoodsItem, adClickListener));
        addItemDelegate(new ThreePicRowDelegate());
        addItemDelegate(new PanicbuyGoodsTitleDelegate());
        addItemDelegate(new NewAddedRowDelegate(activity, ItemType.SuperRebateNewAddedItem));
        addItemDelegate(new NewAddedRowDelegate(activity, ItemType.SuperRebateComingSoonViewItem));
        addItemDelegate(new GoodsDetailInfoDelegate(activity));
        addItemDelegate(new TextTitleDelegate(ItemType.SuperRebatePanicBuyIntroItem));
        addItemDelegate(new HtmlContentDelegate(ItemType.WebViewItem, ItemType.GoodsDetailRecommendReasonWebViewItem,
                ItemType.SuperRebateAllIntroWebViewItem));
        addItemDelegate(new SeeMoreGoodsDelegate(false));
        addItemDelegate(new TextTitleDelegate(ItemType.GoodsDetailGuessYouLikeItemView));
        addItemDelegate(new TwinCellDelegate<PanicBuyingGoodsInListBean>(activity, ItemType.SuperRebateGoodsNewItemView) {
            @Override
            public void bindCell(GoodsCellView cell, final PanicBuyingGoodsInListBean goods) {
                imageLoader.displayImage(cell.imageView, goods.img);
                String price = goods.price_now;
                cell.setTexts(goods.title, TextUtils.isEmpty(price) ? null : "￥" + price, goods.member_rebate_new);
                cell.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goods.id);
                    bundle.putString(GoodsDetailActivity.EXTRA_GOODS_TYPE, "superRebate");
                    ((LoginChecker) activity).jumpActivity(GoodsDetailActivity.class, bundle, false);
                });
            }
        });
        addItemDelegate(new BlankGapDelegate());
    }
}
