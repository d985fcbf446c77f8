/*
 * Each row's views are inflated once and kept in a ViewHolder stored as the view's tag, so a
 * recycled row skips the lookups. getView then fills the row from the GiftOtherInfoBean at that
 * position.
 */
package com.lordelix.exchange.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.exchangeGift.GiftOtherInfoBean;

import java.util.ArrayList;

/**
 * The extra label/value rows of an exchanged gift (other_info), one row each, with a divider
 * above every row but the first.
 */
public class GiftNoteAdapter extends BaseListAdapter {

    /**
     * Field initializers run after super(context, items) returns, so this uses the context field
     * as the base constructor left it.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);

    public GiftNoteAdapter(Context context, ArrayList<GiftOtherInfoBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.k5, null);
            holder = new ViewHolder();
            holder.divider = (TextView) view.findViewById(R.id.Jc);
            holder.label = (TextView) view.findViewById(R.id.Ab);
            holder.value = (TextView) view.findViewById(R.id.Yx);
            view.setTag(holder);
        } else {
            // A recycled row brings the holder it was tagged with when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }
        GiftOtherInfoBean bean = (GiftOtherInfoBean) items.get(position);
        // An empty or null text gives an empty label with no colon. Otherwise a full-width colon
        // is appended, e.g. "尺码" becomes "尺码："
        holder.label.setText(TextUtils.isEmpty(bean.text) ? "" : bean.text + "：");
        holder.value.setText(TextUtils.isEmpty(bean.value) ? "" : bean.value);
        // Visibility is set both ways because a recycled row may come from any position, including
        // position 0.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    class ViewHolder {
        TextView divider;
        TextView label;
        TextView value;
    }
}
