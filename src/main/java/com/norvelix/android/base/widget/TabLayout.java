package com.norvelix.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 标签流式布局: shows an adapter's views as tags, left to right, wrapping onto a new row when a
 * row is full. With tags enabled, a tap on a tag switches it between selected and not selected and
 * tells the listener (onTagItemSelected with the tag's position); the tag last touched is reported
 * through onTagItemChanged. A tag view's own click listeners, when it has them, take its taps.
 */
public class TabLayout extends ViewGroup {

    /**
     * Hears the tags. The screens override one of two names for each call; the short names are
     * reached through the full ones.
     */
    public interface OnTagItemSelectedListener {

        default void onTagItemSelected(boolean isSelected, int position) {
            onTagSelected(isSelected, position);
        }

        default void onTagSelected(boolean isSelected, int position) {
        }

        default void onTagItemChanged(int position) {
            onTagHighlight(position);
        }

        default void onTagHighlight(int position) {
        }
    }

    private ListAdapter adapter;
    private boolean tagsEnabled = true;
    private OnTagItemSelectedListener listener;
    private final int spacing;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setTagsEnabled(boolean enabled) {
        tagsEnabled = enabled;
    }

    public void setOnTagItemSelectedListener(OnTagItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tags with one view per adapter item.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(i, null, this);
            if (!tag.hasOnClickListeners()) {
                tag.setOnClickListener(v -> onTagClick(tag, position));
            }
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void onTagClick(View tag, int position) {
        if (!tagsEnabled) {
            return;
        }
        tag.setSelected(!tag.isSelected());
        if (listener != null) {
            listener.onTagItemChanged(position);
            listener.onTagItemSelected(tag.isSelected(), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxRowWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
