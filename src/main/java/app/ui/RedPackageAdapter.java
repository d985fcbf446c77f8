/*
 * Binds each RedPackageInfoBean held by the base list adapter into a reusable RecordRowView.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.personalCenter.RedPackageInfoBean;

import java.util.ArrayList;

/**
 * Red packets of one status (redpacket_list): name, date and notes on the left, amount and status
 * on the right.
 */
public class RedPackageAdapter extends BaseListAdapter {

    public RedPackageAdapter(Context context, ArrayList<RedPackageInfoBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled RecordRowView is reused. Any other convertView, including null, is replaced
        // by a new row.
        RecordRowView row = convertView instanceof RecordRowView ? (RecordRowView) convertView : new RecordRowView(context);
        RedPackageInfoBean bean = (RedPackageInfoBean) getItem(position);
        // name falls back to description, and redpacket_date to angpow_date, when empty. Empty
        // notes, money or status_name hide their line in the row.
        String name = TextUtils.isEmpty(bean.name) ? bean.description : bean.name;
        String date = TextUtils.isEmpty(bean.redpacket_date) ? bean.angpow_date : bean.redpacket_date;
        row.setTexts(name, date, bean.notes, bean.money, bean.status_name);
        return row;
    }
}
