package app.ui;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

/**
 * The shop list of the mall tab (MallRebateItem rows of MallBriefInfoBean).
 */
public class ShopListAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public ShopListAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new MallShopRowDelegate(activity, ItemType.MallRebateItem));
    }
}
