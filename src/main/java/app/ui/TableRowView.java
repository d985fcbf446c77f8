package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;

/**
 * A table row: one cell (layout x4) per text, the first cell wider than the others.
 */
public class TableRowView extends LinearLayout {

    public TableRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.colorFFFFFF);
        int padding = DensityUtil.dipToPx(context, 10);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Replaces the cells; the first takes firstWeight, each other cell weight 1.
     */
    public void setCells(float firstWeight, CharSequence... texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.x4, this, false);
            cell.setGravity(i == 0 ? Gravity.START : Gravity.CENTER);
            cell.setText(texts[i]);
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, i == 0 ? firstWeight : 1));
        }
    }
}
