package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.fragment.IncomeStatisticFragment;
import com.lordelix.newversion.model.presonalcenter.IncomeStatisticsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Income statistics lists: the index figures (IncomeStatisticsIndexItem) and the detail table
 * (IncomeStatisticsItem), one row per shop with the columns chosen in the column dialog.
 */
public class IncomeStatisticAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    /**
     * The shown detail columns, shared by every list: order count, expected rebate, clicks and
     * order amount, in that order after the shop.
     */
    public static IncomeStatisticFragment.ColumnFlags columnFlags = new IncomeStatisticFragment.ColumnFlags();

    public IncomeStatisticAdapter(Context context, List<Pair<ItemType, Object>> dataList) {
        super(context, dataList);
        addItemDelegate(new IncomeStatisticsItemDelegate(context));
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new TableRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.IncomeStatisticsItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                IncomeStatisticsBean bean = (IncomeStatisticsBean) item.second;
                ArrayList<String> cells = new ArrayList<>();
                cells.add(bean.shop);
                if (columnFlags.showOrderCount) {
                    cells.add(bean.order_count);
                }
                if (columnFlags.showRebate) {
                    cells.add(bean.member_rebate);
                }
                if (columnFlags.showClicks) {
                    cells.add(bean.hits);
                }
                if (columnFlags.showOrderAmount) {
                    cells.add(bean.order_price);
                }
                ((TableRowView) holder.itemView).setCells(1.5f, cells.toArray(new String[0]));
            }
        });
    }
}
