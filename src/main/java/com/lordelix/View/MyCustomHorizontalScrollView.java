/*
 * Horizontal scroll view that declines to intercept a drag which has moved further vertically than
 * horizontally since the last down; every other case goes through HorizontalScrollView's normal
 * interception.
 */
package com.lordelix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 解决滑动冲突,判断用户滑动的方向，如果是纵向不拦截，交给父类的scrollview处理
 */
public class MyCustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Point of the last ACTION_DOWN in this view's coordinates, measured against on every later
     * move.
     */
    public float downX=0.0f,downY=0.0f;

    public  MyCustomHorizontalScrollView(Context context){
        super(context);
    }

    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x=ev.getX();
        float y=ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=x;
                downY=y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX=Math.abs(x-downX);
                float deltaY=Math.abs(y-downY);
                // For example, a down at (100,100) and a move to (110,140) give 10 < 40, so there
                // is no interception. Otherwise control falls through into default and super
                // decides, which also covers equal distances.
                if(deltaX<deltaY)
                    return false;
            default:
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }


}
