package com.lordelix.common2;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lordelix.R;

import java.util.ArrayList;

/**
 * Gives the tabs of a TabLayout a text view of their own and switches its look between
 * selected (red, bold) and not selected (dark grey).
 */
public class TabStyler {

    /**
     * One title per tab, in tab order; tabs beyond the list keep their own look. The tab that is
     * selected now gets the selected style.
     */
    public static void applyTabStyles(Activity activity, TabLayout tabLayout, ArrayList<String> titles) {
        int count = Math.min(tabLayout.getTabCount(), titles.size());
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(R.layout.Q4);
            titleView(tab).setText(titles.get(i));
            if (i == tabLayout.getSelectedTabPosition()) {
                setSelectedStyle(activity, tab);
            } else {
                setUnselectedStyle(activity, tab);
            }
        }
    }

    public static void setSelectedStyle(Activity activity, TabLayout.Tab tab) {
        TextView titleView = titleView(tab);
        if (titleView != null) {
            titleView.setTextColor(activity.getResources().getColor(R.color.colorFF3366));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void setUnselectedStyle(Activity activity, TabLayout.Tab tab) {
        TextView titleView = titleView(tab);
        if (titleView != null) {
            titleView.setTextColor(activity.getResources().getColor(R.color.defaultTextColor));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Null for a tab that applyTabStyles has not given a text view.
     */
    private static TextView titleView(TabLayout.Tab tab) {
        View view = tab == null ? null : tab.getCustomView();
        return view instanceof TextView ? (TextView) view : null;
    }
}
