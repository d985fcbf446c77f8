/*
 * Shows each shop type as a TextView whose colour and background follow its selected flag. A tap
 * makes that type the only selected one, redraws the list and broadcasts ACTION_TYPE_SELECTED with
 * the type_id under "id". The selection lives on the ShopTypeBean items themselves, so it survives
 * view recycling.
 */
package com.lordelix.adapter.mallrebate;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.mallRebate.ShopTypeBean;

import java.util.ArrayList;

/**
 * The shop types on the left of the shop list by type. A tap marks the type selected and
 * broadcasts ACTION_TYPE_SELECTED with its id, on which the page loads that type's shops.
 */
public class ShopTypeAdapter extends BaseListAdapter {

    public static final String ACTION_TYPE_SELECTED = "com.lordelix.action.ACTION_TYPE_SELECTED";

    private final Activity activity;

    public ShopTypeAdapter(Activity activity, ArrayList<ShopTypeBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only when it is already a TextView; otherwise a fresh row is
        // inflated from R.layout.Q3 with no parent.
        TextView name = view instanceof TextView ? (TextView) view
                : (TextView) LayoutInflater.from(activity).inflate(R.layout.Q3, null);
        final ShopTypeBean type = (ShopTypeBean) items.get(position);
        name.setText(type.type_name);
        name.setTextColor(activity.getResources().getColor(type.selected ? R.color.orangeColor : R.color.defaultTextColor));
        name.setBackgroundResource(type.selected ? R.color.colorFFFFFF : R.color.colorF2F2F2);
        name.setOnClickListener(v -> {
            // The check compares references, so only the tapped bean instance stays selected and
            // every other item is cleared.
            for (Object item : items) {
                ((ShopTypeBean) item).selected = item == type;
            }
            notifyDataSetChanged();
            Intent intent = new Intent(ACTION_TYPE_SELECTED);
            intent.putExtra("id", type.type_id);
            activity.sendBroadcast(intent);
        });
        return name;
    }
}
