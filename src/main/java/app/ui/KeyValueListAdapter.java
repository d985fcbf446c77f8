package app.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.newversion.model.presonalcenter.OrderStatisticsKeyValueBean;

import java.util.ArrayList;

/**
 * Suggestion list of key/value pairs (shops of the order statistics search): each row shows the
 * value; getItem gives the pair.
 */
public class KeyValueListAdapter extends BaseListAdapter {

    public KeyValueListAdapter(Context context, ArrayList<OrderStatisticsKeyValueBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtil.dipToPx(context, 10);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(0xff333333);
        row.setText(((OrderStatisticsKeyValueBean) getItem(position)).value);
        return row;
    }
}
