/*
 * Supplies a code-built spacer row for a CodeRowAdapter. createItemView makes a plain full-width
 * View 10dp tall, isForViewType claims each item whose tag is the chosen ItemType, and binding
 * does nothing because the gap carries no data.
 */
package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A blank 10dp gap between the blocks of a list (CommonBlankGap, or another kind given).
 */
public class BlankGapDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    public ItemType itemType;

    public BlankGapDelegate() {
        this(ItemType.CommonBlankGap);
    }

    public BlankGapDelegate(ItemType itemType) {
        this.itemType = itemType;
    }

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        View gap = new View(context);
        gap.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 10)));
        return gap;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        // The tag is compared by identity, so a list that marks gaps with another ItemType needs
        // the one-argument constructor.
        return item.first == itemType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
    }
}
