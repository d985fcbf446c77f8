/*
 * Shows withdrawal records grouped by month in a list. Each group item inflates a fresh month
 * layout, writes the month title and appends one RecordRowView per record in that group. Tapping a
 * row starts WithdrawRecordDetailActivity with that record as the "bean" extra.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.newversion.activity.personalcenter.WithdrawRecordDetailActivity;
import com.lordelix.newversion.model.presonalcenter.WithdrawGroupBean;
import com.lordelix.newversion.model.presonalcenter.WithdrawRecordBean;

import java.util.ArrayList;

/**
 * Withdrawal records by month (withdraw_list_new): one list item per month, its records under the
 * month title. Tapping a record opens its detail, where a returnable withdrawal can be sent back.
 */
public class WithdrawRecordAdapter extends BaseListAdapter {

    public WithdrawRecordAdapter(Context context, ArrayList<WithdrawGroupBean> groups) {
        super(context, groups);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawGroupBean group = (WithdrawGroupBean) getItem(position);
        // convertView is not reused. A recycled group would still hold the rows of its earlier
        // month and addView would append to them, so each call inflates anew.
        LinearLayout groupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.r5, parent, false);
        ((TextView) groupView.findViewById(R.id.date)).setText(group.month);
        // A month whose data is null shows only its title.
        if (group.data != null) {
            for (final WithdrawRecordBean record : group.data) {
                RecordRowView row = new RecordRowView(context);
                // The title falls back to bank_name when from_type_name is null; the time falls
                // back to date when date_full is null.
                String title = record.from_type_name != null ? record.from_type_name : record.bank_name;
                String time = record.date_full != null ? record.date_full : record.date;
                row.setTexts(title, time, record.desc, record.amount, record.status_desc);
                row.setOnClickListener(v -> openDetail(record));
                groupView.addView(row);
            }
        }
        return groupView;
    }

    private void openDetail(WithdrawRecordBean record) {
        Intent intent = new Intent(context, WithdrawRecordDetailActivity.class);
        // The record travels as an extra, so WithdrawRecordBean must be Serializable or Parcelable
        // for this putExtra overload to accept it.
        intent.putExtra("bean", record);
        context.startActivity(intent);
    }
}
