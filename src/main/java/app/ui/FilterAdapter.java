package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.model.FilterBean;
import com.lordelix.model.FilterPriceBean;

import java.util.List;

/**
 * The new search's lists: the filter options of the filter panel (GoodsSearchFilterItem, marked
 * red while selected), its quick price ranges (GoodsSearchPriceFilterItem) and the goods found
 * (NewSearchResultGoodsViewItem, drawn by SearchGoodsDelegate in the given mode). The page handles
 * taps through setOnItemClickListener.
 */
public class FilterAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public FilterAdapter(Activity activity, List<Pair<ItemType, Object>> dataList, boolean specialMode) {
        super(activity, dataList);
        addItemDelegate(new SearchGoodsDelegate(activity, new ImageLoader3(), specialMode));
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                TextView chip = new TextView(context);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 32));
                int margin = DensityUtil.dipToPx(context, 5);
                params.setMargins(margin, margin, margin, margin);
                chip.setLayoutParams(params);
                chip.setGravity(Gravity.CENTER);
                chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                return chip;
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.GoodsSearchFilterItem || item.first == ItemType.GoodsSearchPriceFilterItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                TextView chip = (TextView) holder.itemView;
                boolean selected = false;
                if (item.second instanceof FilterBean) {
                    FilterBean filter = (FilterBean) item.second;
                    chip.setText(filter.btn_text);
                    selected = filter.selected;
                } else {
                    chip.setText(((FilterPriceBean) item.second).text);
                }
                chip.setTextColor(selected ? 0xfffb4f4d : 0xff333333);
                chip.setBackgroundColor(selected ? 0xffffeeee : 0xfff5f5f5);
            }
        });
    }

    public List<Pair<ItemType, Object>> getData() {
        return getItems();
    }
}
