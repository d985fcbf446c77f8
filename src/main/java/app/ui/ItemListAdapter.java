package app.ui;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

/**
 * The special-price (UMP) goods list: activity pictures two per row, the server's "today" count
 * line and the goods two per row.
 */
public class ItemListAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public ItemListAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new HotPicTwinDelegate(activity, ItemType.UMPTwinsPicGoodsItem));
        addItemDelegate(new TextTitleDelegate(ItemType.UMPNewAddedItem));
        addItemDelegate(new UmpTwinsGoodsBinder(activity, new ImageLoader3()));
    }
}
