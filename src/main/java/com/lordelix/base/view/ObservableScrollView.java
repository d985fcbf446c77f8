/*
 * A ScrollView that forwards each scroll position change to one optional ScrollViewListener,
 * passing itself along with the new and old offsets. Only one listener is kept: setting another
 * replaces it, and setting null stops forwarding.
 */
package com.lordelix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.ui.ScrollViewListener;

/**
 * 能够监听滚动事件的scrollview
 */

public class ObservableScrollView extends ScrollView {

    public ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        // The superclass runs first, so the listener sees the view after its own scroll handling;
        // the listener receives the new offsets before the old ones.
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        if(scrollViewListener!=null){
            scrollViewListener.onScrollChanged(this,scrollX,scrollY,oldX,oldY);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
