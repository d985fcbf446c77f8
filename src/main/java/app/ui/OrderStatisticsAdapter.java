/*
 * Draws the order statistics table with a single code-built delegate. It matches
 * OrderStatisticsDataItemView pairs and renders each one as a TableRowView. The pair's second
 * value must be a TextDoubleValueBean.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.model.presonalcenter.TextDoubleValueBean;

import java.util.List;

/**
 * Order statistics result table (order_stat): one row per figure with its two labels and value.
 */
public class OrderStatisticsAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public OrderStatisticsAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new TableRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.OrderStatisticsDataItemView;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // The bean's three strings are passed in the order text, text2, value, after the
                // fixed 1f argument, the same way for every row.
                TextDoubleValueBean row = (TextDoubleValueBean) item.second;
                ((TableRowView) holder.itemView).setCells(1f, row.text, row.text2, row.value);
            }
        });
    }
}
