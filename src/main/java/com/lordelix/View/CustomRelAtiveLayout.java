package com.lordelix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The book frame of the books home page. A tap on it asks for the book's detail; a swipe up on it
 * (at least 50dp, mostly vertical) asks for the browsing history, which then slides up from the
 * bottom. Touches that start on a clickable child stay with that child.
 */
public class CustomRelAtiveLayout extends RelativeLayout {

    public interface ActionListener {
        void onDetailClick();

        void onHistoryClick();
    }

    private ActionListener selectionListener;
    private final int touchSlop;
    private final int swipeDistance;
    private float downX;
    private float downY;

    public CustomRelAtiveLayout(Context context) {
        this(context, null);
    }

    public CustomRelAtiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swipeDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    public void setSelectionListener(ActionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (selectionListener != null) {
                    if (-dy >= swipeDistance && Math.abs(dy) > Math.abs(dx)) {
                        selectionListener.onHistoryClick();
                    } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        selectionListener.onDetailClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
