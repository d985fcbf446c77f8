package app.ui;

import android.app.Activity;
import android.util.Pair;
import android.widget.TextView;

import com.lordelix.R;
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
        addItemDelegate(new ItemDelegate<Pair<ItemType, Object>>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.y2;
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
                chip.setTextColor(chip.getResources().getColor(selected ? R.color.colorFB4F4D : R.color.defaultTextColor));
                chip.setBackgroundResource(selected ? R.color.colorFFEEEE : R.color.colorF5F5F5);
            }
        });
    }

    public List<Pair<ItemType, Object>> getData() {
        return getItems();
    }
}
