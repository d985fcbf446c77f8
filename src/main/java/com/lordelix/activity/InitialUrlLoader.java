/*
 * Adapter for a list of strings. Each row is a TextView, reused from the recycled view when it
 * already is one, showing the string at its position.
 */
package com.lordelix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * The demo list's rows: one line of text per generated row.
 */
public class InitialUrlLoader extends BaseListAdapter {

    public InitialUrlLoader(Context context, ArrayList<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view is reused only when it is a TextView; otherwise R.layout.R0 is
        // inflated, and its root must be a TextView for the cast.
        TextView row = view instanceof TextView ? (TextView) view
                : (TextView) LayoutInflater.from(context).inflate(R.layout.R0, null);
        row.setText((String) items.get(position));
        return row;
    }
}
