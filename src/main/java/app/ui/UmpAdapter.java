package app.ui;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

/**
 * The special-price (UMP) goods detail page: the detail block, the full details as HTML, the
 * "guess you like" heading with its goods two per row, and the closing gap.
 */
public class UmpAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public UmpAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new UmpDetailBinder(activity));
        addItemDelegate(new HtmlContentDelegate(ItemType.SuperRebateAllIntroWebViewItem));
        addItemDelegate(new TextTitleDelegate(ItemType.GoodsDetailGuessYouLikeItemView));
        addItemDelegate(new UmpTwinsGoodsBinder(activity, new ImageLoader3()));
        addItemDelegate(new BlankGapDelegate());
    }
}
