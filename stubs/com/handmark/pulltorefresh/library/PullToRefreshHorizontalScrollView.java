// Stand-in for Android-PullToRefresh's PullToRefreshHorizontalScrollView (com.handmark.pulltorefresh.library;
// only an apklib of sources is served): a HorizontalScrollView pulled sideways to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class PullToRefreshHorizontalScrollView extends PullToRefreshBase<HorizontalScrollView> {

    public PullToRefreshHorizontalScrollView(Context context) {
        super(context);
    }

    public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        return false;
    }

    @Override
    protected HorizontalScrollView createRefreshableView(Context context, AttributeSet attrs) {
        HorizontalScrollView scrollView = attrs == null
                ? new HorizontalScrollView(context) : new HorizontalScrollView(context, attrs);
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollX() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        HorizontalScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            // With no child, this stub reports that a pull from the end may start; the library
            // returns false in that case.
            return true;
        }
        return scrollView.getScrollX() >= child.getWidth() - scrollView.getWidth();
    }
}
