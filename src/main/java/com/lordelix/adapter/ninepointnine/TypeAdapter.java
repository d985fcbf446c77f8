/*
 * Shows each 9.9 type as a TextView coloured by its selected flag. A tap makes that type the only
 * selected one, redraws the list and broadcasts ACTION_TYPE_CHANGED with the row's list position
 * under "position". The selection is stored on the NinePointNineTypeBean items, so it survives row
 * recycling.
 */
package com.lordelix.adapter.ninepointnine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.ninePointNine.NinePointNineTypeBean;

import java.util.ArrayList;

/**
 * The 9.9 types in the "all types" popup. A tap marks the type selected and broadcasts
 * ACTION_NINE_POINT_NINE_TYPE_CHANGED with its position, on which the main page turns to its tab.
 */
public class TypeAdapter extends BaseListAdapter {

    public static final String ACTION_TYPE_CHANGED = "com.lordelix.action.ACTION_NINE_POINT_NINE_TYPE_CHANGED";

    private final Activity activity;

    public TypeAdapter(Activity activity, ArrayList<NinePointNineTypeBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        TextView name = view instanceof TextView ? (TextView) view
                : (TextView) LayoutInflater.from(activity).inflate(R.layout.R3, null);
        final NinePointNineTypeBean type = (NinePointNineTypeBean) items.get(position);
        name.setText(type.type_name);
        name.setTextColor(activity.getResources().getColor(type.selected ? R.color.colorFF5A8C : R.color.color666666));
        name.setOnClickListener(v -> {
            // Because the check compares references, every other type is cleared and exactly one
            // bean is selected afterwards.
            for (Object item : items) {
                ((NinePointNineTypeBean) item).selected = item == type;
            }
            notifyDataSetChanged();
            Intent intent = new Intent(ACTION_TYPE_CHANGED);
            intent.putExtra("position", position);
            activity.sendBroadcast(intent);
        });
        return name;
    }
}
