package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelix.R;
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
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.w, parent, false);
        row.setText(((OrderStatisticsKeyValueBean) getItem(position)).value);
        return row;
    }
}
