/*
 * Keeps SwipeRefreshLayout from intercepting a gesture once the finger has moved sideways past the
 * system touch slop, so children can take horizontal swipes.
 */
package com.lordelix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefreshLayout extends SwipeRefreshLayout {

    public int touchSlop;
    public float initialX;

    public CustomSwipeToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动超过阈值时不拦截
                final float xDiff = Math.abs(event.getX() - initialX);
                // For example, with a slop of 16 px a move 20 px to the right of the down point
                // returns false here; mostly vertical moves fall through to the normal refresh
                // handling.
                if (xDiff > touchSlop) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

}
