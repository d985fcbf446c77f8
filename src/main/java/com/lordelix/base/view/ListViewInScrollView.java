/*
 * Makes a ListView measure tall enough to lay out every row, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.lordelix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView
 */

public class ListViewInScrollView extends ListView{

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 让listview的高度为wrap_content . 使所有child view 都显示出来 <br>
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit makes ListView measure its children and add up their heights.
        // The shift by 2 keeps the size within the 30 bits a MeasureSpec reserves for it.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
