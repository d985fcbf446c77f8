package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.model.CommonTitleBarMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The content of the title bar's popup menu: one row (layout U1: icon, title, divider) for each of
 * the screen's own items, then "返回首页" (only when the home item is wanted) and "在线客服". A tap on
 * a row goes to the handler: own items by position, then the home and the online service item.
 * The handler keeps its own online service parameters and uses them when that item is tapped.
 */
public class MenuPopupAdapter extends LinearLayout {

    private final JumpHandler handler;
    private final LayoutInflater inflater;

    public MenuPopupAdapter(Context context, JumpHandler handler, ArrayList<CommonTitleBarMenuItem> menuItems,
                            HashMap<String, String> serviceParams) {
        this(context, handler, menuItems, serviceParams, true);
    }

    public MenuPopupAdapter(Context context, JumpHandler handler, ArrayList<CommonTitleBarMenuItem> menuItems,
                            HashMap<String, String> serviceParams, boolean showGoHomeMenu) {
        super(context);
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        updateMenuItems(menuItems, showGoHomeMenu);
    }

    /**
     * Rebuilds the rows from the given items; a null list leaves only the fixed items.
     */
    public void updateMenuItems(ArrayList<CommonTitleBarMenuItem> menuItems, boolean showGoHomeMenu) {
        removeAllViews();
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                final int position = i;
                CommonTitleBarMenuItem item = menuItems.get(i);
                addRow(item.picId, item.title, v -> handler.onMenuItemClicked(position));
            }
        }
        if (showGoHomeMenu) {
            addRow(R.mipmap.q2, getContext().getString(R.string.bh), v -> handler.onGoHomeMenuItemClicked());
        }
        addRow(R.mipmap.V5, getContext().getString(R.string.bi), v -> handler.onOnlineServiceMenuItemClicked());
        // The last row has no divider under it.
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).findViewById(R.id.z0).setVisibility(GONE);
        }
    }

    private void addRow(int iconRes, String title, OnClickListener listener) {
        View row = inflater.inflate(R.layout.U1, this, false);
        ImageView icon = row.findViewById(R.id.Pk);
        TextView titleText = row.findViewById(R.id.Hv);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(GONE);
        }
        titleText.setText(title);
        row.setOnClickListener(listener);
        addView(row);
    }
}
