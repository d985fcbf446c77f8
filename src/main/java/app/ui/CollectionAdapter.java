/*
 * Shows favourite and footprint goods through a single CollectionItemDelegate with its own
 * ImageLoader3, sends row taps to the given listener, and lets the host read the rows through
 * getData.
 */
package app.ui;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

/**
 * Favourite and footprint goods (CollectionItem rows of CollectionListBean.CollectionBean).
 */
public class CollectionAdapter extends BaseRecyclerAdapter<Pair<ItemType, Object>> {

    public CollectionAdapter(Activity activity, List<Pair<ItemType, Object>> dataList, ItemClickListener itemClickListener) {
        super(activity, dataList);
        addItemDelegate(new CollectionItemDelegate(activity, new ImageLoader3()));
        setOnItemClickListener(itemClickListener);
    }

    public List<Pair<ItemType, Object>> getData() {
        return getItems();
    }
}
