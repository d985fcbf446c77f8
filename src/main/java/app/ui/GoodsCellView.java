package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;

/**
 * One goods cell of a two-per-row goods list (layout y0): a square picture, a title of up to
 * two lines, the price in red and one grey line (rebate, sales…). Empty texts hide their line.
 */
public class GoodsCellView extends LinearLayout {

    public ImageView imageView;
    public TextView titleView;
    public TextView priceView;
    public TextView noteView;

    public GoodsCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.y0, this);
        imageView = findViewById(R.id.pic);
        titleView = findViewById(R.id.title);
        priceView = findViewById(R.id.price);
        noteView = findViewById(R.id.note);
        // Half the screen less the row's margins: the picture is square.
        imageView.getLayoutParams().height = DensityUtil.getScreenWidth(context) / 2 - DensityUtil.dipToPx(context, 20);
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
}
