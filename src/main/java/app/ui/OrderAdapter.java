/*
 * Shows manually entered orders: the constructor registers one delegate,
 * ManualInputOrderItemDelegate, built with the activity, to draw the list's (ItemType, data)
 * pairs.
 */
package app.ui;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

/**
 * Manually entered orders (ManualInputOrderItem rows).
 */
public class OrderAdapter extends BaseRecyclerAdapter<Pair<ItemType, Object>> {

    public OrderAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new ManualInputOrderItemDelegate(activity));
    }
}
