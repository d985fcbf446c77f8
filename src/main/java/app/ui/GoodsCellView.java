package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One goods cell of a two-per-row goods list, built in code: a square picture, a title of up to
 * two lines, the price in red and one grey line (rebate, sales…). Empty texts hide their line.
 */
public class GoodsCellView extends LinearLayout {

    public ImageView imageView;
    public TextView titleView;
    public TextView priceView;
    public TextView noteView;

    public GoodsCellView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dipToPx(context, 6);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Half the screen less the row's margins: the picture is square.
        int size = DensityUtil.getScreenWidth(context) / 2 - DensityUtil.dipToPx(context, 20);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        titleView = newText(context, 13, 0xff333333);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        priceView = newText(context, 15, 0xfffb4f4d);
        noteView = newText(context, 12, 0xff999999);
        addView(titleView);
        addView(priceView);
        addView(noteView);
    }

    public GoodsCellView setTexts(CharSequence title, CharSequence price, CharSequence note) {
        show(titleView, title);
        show(priceView, price);
        show(noteView, note);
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
        view.setPadding(0, DensityUtil.dipToPx(context, 3), 0, 0);
        return view;
    }
}
