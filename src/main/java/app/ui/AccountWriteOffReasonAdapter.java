/*
 * Shows each AccountWriteOffReasonItemView pair as a RecordRowView row, with the reason text on
 * the left and a mark on the right. The row is drawn only from the bean's selected flag, so a page
 * that toggles the flag must also have the row bound again.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.model.AccountWriteOffReasonBean;

import java.util.List;

/**
 * The reasons offered when cancelling the account, each with a check mark while selected; the
 * page toggles the selection through setOnItemClickListener.
 */
public class AccountWriteOffReasonAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public AccountWriteOffReasonAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.AccountWriteOffReasonItemView;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                AccountWriteOffReasonBean reason = (AccountWriteOffReasonBean) item.second;
                RecordRowView row = (RecordRowView) holder.itemView;
                // Time, remark and sub value are passed as null; the value column carries "✓"
                // while selected and "○" otherwise, with a matching text colour.
                row.setTexts(reason.text, null, null, reason.selected ? "✓" : "○", null);
                row.valueView.setTextColor(reason.selected ? 0xfffb4f4d : 0xff999999);
            }
        });
    }
}
