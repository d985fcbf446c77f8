package app.ui;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

/**
 * Goods lists of the home recommendations, the billions-of-subsidies channel and the super-rebate
 * / special-price search results: recommended goods pairs, subsidy goods pairs, super-rebate goods,
 * ad pictures among them (reported to the AdClickListener) and special-price goods pairs.
 */
public class GoodsAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public GoodsAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        this(activity, dataList, null);
    }

    public GoodsAdapter(Activity activity, List<Pair<ItemType, Object>> dataList, AdClickListener adClickListener) {
        super(activity, dataList);
        ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new RecommendGoodsDelegate(activity));
        addItemDelegate(new TwinGoodsBinder(activity));
        addItemDelegate(new SuperRebateDelegate(activity, imageLoader));
        addItemDelegate(new HotPicImageDelegate(activity, ItemType.SuperRebatePicGoodsItem, adClickListener));
        addItemDelegate(new UmpTwinsGoodsBinder(activity, imageLoader));
    }
}
