/*
 * Binds balance change records as rows: a delegate takes every RebateBalanceViewItem pair, casts
 * its second value to AccountBalanceRecordBean and fills a RecordRowView. The sign and colour of
 * the amount come from is_plus, and the click listener is set again on each bind, depending on
 * whether the record carries a withdrawal detail.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.activity.personalcenter.WithdrawRecordDetailActivity;
import com.lordelix.newversion.model.presonalcenter.AccountBalanceRecordBean;

import java.util.List;

/**
 * Rows of the balance change records (account_changed_log): title, time and remark on the left,
 * the signed amount and the amount after it on the right. A change that is a withdrawal carries
 * its record, and tapping it opens the withdrawal detail.
 */
public class AccountBalanceRecordAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public AccountBalanceRecordAdapter(Context context, List<Pair<ItemType, Object>> dataList) {
        super(context, dataList);
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.RebateBalanceViewItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final AccountBalanceRecordBean record = (AccountBalanceRecordBean) item.second;
                // Only the exact string "1" counts as a gain; any other value, null included, gets
                // the minus sign and the other colour.
                boolean plus = "1".equals(record.is_plus);
                String money = record.money == null ? "" : record.money;
                // An amount that already carries a sign is shown as the server sent it; otherwise
                // a sign is added from is_plus, so "12.50" with is_plus "1" shows "+12.50" and
                // "-3" stays "-3".
                if (!money.startsWith("+") && !money.startsWith("-")) {
                    money = (plus ? "+" : "-") + money;
                }
                RecordRowView row = (RecordRowView) holder.itemView;
                row.setTexts(record.title, record.time, record.remark, money, record.sub_money);
                row.valueView.setTextColor(plus ? 0xfffb4f4d : 0xff333333);
                // Clearing the listener for records without detail matters because rows are
                // reused: otherwise a recycled row would still open the previous record's
                // withdrawal.
                holder.itemView.setOnClickListener(record.detail == null ? null : v -> openDetail(record));
            }
        });
    }

    private void openDetail(AccountBalanceRecordBean record) {
        if (TextUtils.isEmpty(record.detail.id)) {
            return;
        }
        Intent intent = new Intent(context, WithdrawRecordDetailActivity.class);
        intent.putExtra("bean", record.detail);
        context.startActivity(intent);
    }
}
