package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A heading line inside a list, whose text is the row's String (a block title such as the "guess
 * you like" label or a hot-rebate module title).
 */
public class TextTitleDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    public ItemType itemType;

    public TextTitleDelegate(ItemType itemType) {
        this.itemType = itemType;
    }

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        TextView title = new TextView(context);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DensityUtil.dipToPx(context, 10);
        title.setPadding(padding, padding, padding, padding / 2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xff333333);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        return title;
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
