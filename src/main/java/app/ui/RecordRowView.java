package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;

/**
 * A list row (layout s4): a title with up to two lines under it on the left, a value with one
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
        setBackgroundResource(R.color.colorFFFFFF);
        inflate(context, R.layout.s4, this);
        titleView = findViewById(R.id.title);
        subView = findViewById(R.id.content);
        noteView = findViewById(R.id.note);
        valueView = findViewById(R.id.amount);
        valueSubView = findViewById(R.id.status);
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
}
