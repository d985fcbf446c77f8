package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A table row built in code: one cell per text, the first cell wider than the others.
 */
public class TableRowView extends LinearLayout {

    public TableRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dipToPx(context, 10);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Replaces the cells; the first takes firstWeight, each other cell weight 1.
     */
    public void setCells(float firstWeight, CharSequence... texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            TextView cell = new TextView(getContext());
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            cell.setTextColor(0xff333333);
            cell.setGravity(i == 0 ? Gravity.START : Gravity.CENTER);
            cell.setText(texts[i]);
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, i == 0 ? firstWeight : 1));
        }
    }
}
