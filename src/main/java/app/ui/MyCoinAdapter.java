/*
 * Lays out the coin ledger with two code-built delegates, both using RecordRowView and chosen by
 * the pair's ItemType. The top delegate reads a MyScoreBean from the pair's second value, and the
 * row delegate reads a DetailScoreBean.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.personalCenter.DetailScoreBean;
import com.lordelix.model.personalCenter.MyScoreBean;

import java.util.List;

/**
 * The coin ledger (score_report): the totals on top (MyCoinTopViewItem), then one row per change
 * (MyCoinItem) with its note, time, amount and the balance after it.
 */
public class MyCoinAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public MyCoinAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.MyCoinTopViewItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                MyScoreBean total = (MyScoreBean) item.second;
                // A null total leaves both the value and the sub-line empty instead of printing a
                // label with no number. With amount_score "120", the sub-line reads the fixed
                // label, a space, then 120.
                String trade = total == null ? "" : total.amount_score_trade;
                String collect = total == null ? "" : "收藏积分 " + total.amount_score;
                ((RecordRowView) holder.itemView).setTexts("交易积分", collect, null, trade, null);
            }
        });
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.MyCoinItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // The change's amount goes in the value slot, and the balance after it goes in the
                // last slot behind a fixed label; the third slot stays null.
                DetailScoreBean change = (DetailScoreBean) item.second;
                ((RecordRowView) holder.itemView).setTexts(change.notes, change.add_time, null,
                        change.added_score, "余额 " + change.balance_score);
            }
        });
    }
}
