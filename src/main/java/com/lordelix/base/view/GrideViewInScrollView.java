/*
 * A GridView that measures itself to the full height of its rows, so it can sit inside a scrolling
 * parent. It uses AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits MeasureSpec's
 * size bits.
 */
package com.lordelix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GrideViewInScrollView extends GridView {
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    public GrideViewInScrollView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public GrideViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrideViewInScrollView(Context context) {
        super(context);
    }

}
