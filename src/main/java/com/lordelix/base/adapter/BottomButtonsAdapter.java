/*
 * Shows each item as a button labelled with the item's title, which is parsed as HTML. A click
 * sends that row's item to the ResultCallback. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.lordelix.base.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordelix.R;
import com.lordelix.base.listener.ResultCallback;
import com.lordelix.base.model.DialogOptionBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BottomButtonsAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible so that ItemClickListener can reach it; it may be null, and then clicks do
     * nothing.
     */
    ResultCallback listener;

    public BottomButtonsAdapter(Context context,
                                ArrayList<? extends Object> list, ResultCallback listener) {
        super(context, list);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated, and its annotated fields are bound by xUtils injection, only when no
        // recycled view is offered.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bottom_btns_dialog, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item must be a DialogOptionBean, or this cast throws.
        DialogOptionBean bean = (DialogOptionBean) items.get(position);
        holder.title.setText(Html.fromHtml(bean.title));

        // A new listener is set on every bind, so a recycled button reports its current position
        // and not the one it was built for.
        holder.title.setOnClickListener(new ItemClickListener(this, position));

        return convertView;
    }

    class ViewHolder {
        @ViewInject(value = R.id.title)
        public Button title;
    }
}
