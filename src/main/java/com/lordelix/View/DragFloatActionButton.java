/*
 * Lets a RelativeLayout be dragged within its parent and, on release, animates it to the left or
 * right edge. onInterceptTouchEvent and onTouchEvent run the same down, move and up steps, so the
 * view moves whether the gesture lands on a child or on the layout itself. isDrag and the last raw
 * coordinates carry state between events, and the parent size is captured on each down. While
 * resting at an edge without dragging, events go to the superclass so children and clicks behave
 * normally; otherwise the layout intercepts and consumes them.
 */
package com.lordelix.View;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * 可拖动的悬浮按钮，松手后吸附到父布局的左侧或右侧边缘
 */
@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends RelativeLayout {

    /**
     * Captured at ACTION_DOWN; while either value is 0, moves are ignored.
     */
    public int parentHeight;
    public int parentWidth;
    /**
     * Raw screen coordinates are used because the view's own coordinates shift as it moves, so
     * deltas between events would drift.
     */
    public int lastRawX;//上一次触摸时x的坐标
    public int lastRawY;//上一次触摸时y的坐标
    public boolean isDrag;//判断是否在拖该view

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This compares exact float positions, so it is true only once a clamp or snap has put x at 0
     * or parentWidth - width, for example 0 or 960 for a parent 1080 wide and a view 120 wide.
     */
    public final boolean isAtEdge() {
        if (!isDrag && (getX() == 0 || getX() == parentWidth - getWidth())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // 获取触摸的坐标
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking drops the pointer-index bits, so the action matches these cases whichever finger
        // caused it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // 初始化标志位
                this.setPressed(true);
                // Each gesture starts as a non-drag, so a tap at an edge can still reach the
                // superclass as a click.
                isDrag = false;
                //此句代码是为了通知他爹,别拦截我的事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // 记录触摸的初始位置
                lastRawX = rawX;
                lastRawY = rawY;
                if (getParent() != null) {
                    View parentView = (ViewGroup) getParent();
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A parent that has not been laid out yet gives no bounds to clamp against, so the
                // view stays where it is.
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false;
                    break;
                }
                // 计算偏移量
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;

                int distance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                // Offsets are whole pixels, so distance is 0 only when neither axis moved. Such a
                // move starts no drag and ends none, so a still tap takes clicks and a drag that
                // pauses stays a drag.
                if (distance == 0) {
                    break;
                }
                // 拖动中
                isDrag = true;
                // The new position is the current one plus the finger's movement since the last
                // event.
                float x = getX() + offsetX;
                float y = getY() + offsetY;

                // x is clamped to the range from 0 to parentWidth - width; with a parent 1080 wide
                // and a view 120 wide, 1000 becomes 960.
                if (x < 0) {
                    x = 0;
                } else if (x > parentWidth - getWidth()) {
                    x = parentWidth - getWidth();
                }

                float dragY = 0;
                // y is clamped the same way using the height; with a parent 1800 tall and a view
                // 120 tall, 1750 becomes 1680.
                if (y < 0) {
                    dragY = 0;
                } else if (y + getHeight() > parentHeight) {
                    dragY = parentHeight - getHeight();
                } else {
                    dragY = y;
                }

                setX(x);
                setY(dragY);

                // 记录当前的位置
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 触摸结束
                if (!isAtEdge()) {
                    this.setPressed(false);
                    // The side is chosen by the finger's raw x against half the parent width, not
                    // by the view's center: with a parent 1080 wide, a release at 600 goes right.
                    if (rawX >= parentWidth / 2) {
                        // 靠右吸附
                        this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(parentWidth-getWidth()- getX()).start();
                    } else {
                        // 靠左吸附
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", this.getX(), 0);
                        // The view slides from its current x to 0 over 500 ms, slowing toward the
                        // end.
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }
                }
                break;
            }
        }
        // 在边缘且未拖动时交给父类处理，否则直接消费事件
        if (isAtEdge()) {
            // On ACTION_UP the snap animation has only just started, so x is not yet at an edge
            // and the event is consumed; a tap on a view already at an edge falls through here as
            // a click.
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This repeats onTouchEvent's steps, but compares the unmasked action.
        boolean result = true;
        // 获取触摸的坐标
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 初始化标志位
                this.setPressed(true);
                isDrag = false;
                // 记录触摸的初始位置
                lastRawX = rawX;
                lastRawY = rawY;
                if (getParent() != null) {
                    View parentView = (ViewGroup) getParent();
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false;
                    break;
                }
                // 计算偏移量
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;

                int distance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                // A move with no pixel change leaves isDrag false, so a still tap is not
                // intercepted.
                if (distance == 0) {
                    break;
                }
                // 拖动中
                isDrag = true;
                float x = getX() + offsetX;
                float y = getY() + offsetY;

                if (x < 0) {
                    x = 0;
                } else if (x > parentWidth - getWidth()) {
                    x = parentWidth - getWidth();
                }

                float dragY = 0;
                if (y < 0) {
                    dragY = 0;
                } else if (y + getHeight() > parentHeight) {
                    dragY = parentHeight - getHeight();
                } else {
                    dragY = y;
                }

                setX(x);
                setY(dragY);

                // 记录当前的位置
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 触摸结束
                if (!isAtEdge()) {
                    this.setPressed(false);
                    if (rawX >= parentWidth / 2) {
                        // 靠右吸附
                        this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(parentWidth-getWidth()- getX()).start();
                    } else {
                        // 靠左吸附
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", this.getX(), 0);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }
                }
                break;
            }
        }
        // 在边缘且未拖动时交给父类判断，否则拦截事件
        if (isAtEdge()) {
            // Returning true otherwise takes the gesture away from the children, so the following
            // events go to onTouchEvent.
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }

}
