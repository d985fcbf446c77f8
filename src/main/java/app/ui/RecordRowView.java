package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row built in code: a title with up to two lines under it on the left, a value with one
 * line under it on the right, and a thin divider at the bottom. Empty texts hide their line.
 */
public class RecordRowView extends LinearLayout {

    public TextView titleView;
    public TextView subView;
    public TextView noteView;
    public TextView valueView;
    public TextView valueSubView;

    public RecordRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dipToPx(context, 12);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        content.addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleView = newText(context, 15, 0xff333333);
        subView = newText(context, 12, 0xff999999);
        noteView = newText(context, 12, 0xff999999);
        left.addView(titleView);
        left.addView(subView);
        left.addView(noteView);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setGravity(Gravity.END);
        content.addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueView = newText(context, 16, 0xff333333);
        valueSubView = newText(context, 12, 0xff999999);
        right.addView(valueView);
        right.addView(valueSubView);

        TextView divider = new TextView(context);
        divider.setBackgroundColor(0xffeeeeee);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Sets the five texts in the order title, sub, note, value, value sub.
     */
    public RecordRowView setTexts(CharSequence title, CharSequence sub, CharSequence note, CharSequence value, CharSequence valueSub) {
        show(titleView, title);
        show(subView, sub);
        show(noteView, note);
        show(valueView, value);
        show(valueSubView, valueSub);
        return this;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }
}
