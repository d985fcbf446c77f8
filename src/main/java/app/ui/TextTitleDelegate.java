package app.ui;

import android.util.Pair;
import android.widget.TextView;

import com.lordelix.R;

/**
 * A heading line inside a list, whose text is the row's String (a block title such as the "guess
 * you like" label or a hot-rebate module title).
 */
public class TextTitleDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    public ItemType itemType;

    public TextTitleDelegate(ItemType itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.w2;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == itemType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        ((TextView) holder.itemView).setText(item.second == null ? "" : String.valueOf(item.second));
    }
}
