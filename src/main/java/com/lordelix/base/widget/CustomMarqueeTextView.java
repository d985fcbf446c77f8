/*
 * A TextView that keeps its text scrolling as an endless marquee without needing real focus. It
 * always reports itself as focused and drops focus-loss notifications from the view and the
 * window. This keeps TextView's marquee running while the text overflows.
 */
package com.lordelix.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <p/>
 * 文字滚动控件
 */
public class CustomMarqueeTextView extends TextView {
    @Override
    public boolean isFocused() {
        //若要让textview的滚动生效，则需要获取焦点，这里重写isFocused方法
        return true;
    }

    public CustomMarqueeTextView(Context context) {
        super(context);

        setupMarquee();
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupMarquee();
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupMarquee();
    }

    public final void setupMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
        setFocusableInTouchMode(true);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        //若要让textview的滚动生效，则需要获取焦点，这里重写此方法
        if (focused) {
            // Only the focus-gained case reaches TextView, so losing focus never stops the
            // marquee.
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        //若要让textview的滚动生效，则需要获取焦点，这里重写此方法
        if (focused) {
            // Losing window focus is not passed on either, so the marquee is not paused when the
            // window loses focus.
            super.onWindowFocusChanged(focused);
        }
    }
}
