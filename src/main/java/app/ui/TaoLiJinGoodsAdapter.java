/*
 * Lays out gift-money goods two per row through a single TaoLiJinTwinItemBinder, which is given
 * its own new ImageLoader3.
 */
package app.ui;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

/**
 * Gift-money goods (taolijin_list), two per row.
 */
public class TaoLiJinGoodsAdapter extends BaseRecyclerAdapter<Pair<ItemType, Object>> {

    public TaoLiJinGoodsAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new TaoLiJinTwinItemBinder(activity, new ImageLoader3()));
    }
}
