package com.lordelix.base.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView for AutoLoadMorePager, which decides itself from the scroll position when to load
 * the next page; the list does not start loads on scrolling.
 */
public class XListViewAutoLoadMoreWithLoadFoot extends XListView {

    public XListViewAutoLoadMoreWithLoadFoot(Context context) {
        super(context);
        autoLoadOnScroll = false;
    }

    public XListViewAutoLoadMoreWithLoadFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoLoadOnScroll = false;
    }

    public XListViewAutoLoadMoreWithLoadFoot(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        autoLoadOnScroll = false;
    }
}
