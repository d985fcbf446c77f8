/*
 * Turns ViewPager's horizontal paging into vertical paging by remapping touch coordinates before
 * the parent class handles them. Both touch entry points copy the incoming event and swap its
 * axes, so a vertical drag reaches ViewPager as a horizontal one.
 */
package com.lordelix.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(@NonNull Context context) {
        super(context);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // 将竖直滑动手势变成水平的
    public final MotionEvent swapEventAxes(final MotionEvent event) {
        // Each coordinate is moved to the other axis as a fraction of its own extent. On a 1080 by
        // 1920 view, a touch at (108, 1536) becomes x = 1536 / 1920 * 1080 = 864 and y = 108 /
        // 1080 * 1920 = 192.
        float width = getWidth();
        float height = getHeight();

        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // MotionEvent.obtain makes a copy, so the remapped coordinates never reach the caller's
        // own event.
        return super.onInterceptTouchEvent(swapEventAxes(MotionEvent.obtain(event)));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapEventAxes(MotionEvent.obtain(ev)));
    }
}
