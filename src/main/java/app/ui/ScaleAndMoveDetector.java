/*
 * Turns a stream of touch events into scale, drag and fling callbacks on a GestureListener. Each
 * event passed to onTouchEvent goes first to a platform ScaleGestureDetector, which reports pinch
 * factors and focus points. It then goes to handleTouch, which follows one active pointer,
 * compares movement with the system touch slop and feeds a VelocityTracker to spot flings. Last
 * position, dragging flag and active pointer persist between events, so a gesture has to be fed in
 * order, starting with ACTION_DOWN.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ScaleAndMoveDetector {

    /**
     * Marks that no pointer is currently active.
     */
    public static final int INVALID_POINTER_ID = -1;

    public final ScaleGestureDetector scaleDetector;

    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL.
     */
    public VelocityTracker velocityTracker;
    public boolean dragging;

    /**
     * Position of the active pointer at the last drag step; it only moves once dragging starts, so
     * the slop check measures from the touch-down point.
     */
    public float lastX;
    public float lastY;

    public final float touchSlop;
    public final float minFlingVelocity;
    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of activePointerId within the latest event, recomputed at the end of every handleTouch
     * call.
     */
    public int activePointerIndex = 0;

    public GestureListener listener;

    public ScaleAndMoveDetector(Context context,
                                GestureListener mGestureListener) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        listener = mGestureListener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // NaN or infinite factors are dropped without reaching the listener.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                // A negative factor is skipped but still reported as handled.
                if (scaleFactor >= 0.0F) {
                    listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);

    }

    /**
     * Return the current x value. For use in dragging
     */
    public final float getActiveX(MotionEvent ev) {
        try {
            // An index of -1, left when findPointerIndex can't find the pointer, makes the indexed
            // getter throw; the fallback reads the first pointer.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    /**
     * Return the current y value. For use in dragging
     */
    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return handleTouch(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public final boolean handleTouch(MotionEvent ev) {
        final float x, y, dx, dy;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                x = getActiveX(ev);
                y = getActiveY(ev);
                dx = x - lastX;
                dy = y - lastY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);

                    // Updated only while dragging, so each onDrag gets the step since the previous
                    // callback.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = INVALID_POINTER_ID;
                // Recycle velocity tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER_ID;

                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity reaches minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX,
                                                       lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionUtils.getActionIndex(ev.getAction());

                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {

                    // When the active pointer lifts, tracking moves to index 1 if it was at index
                    // 0, otherwise to index 0. The last position resets to that pointer so the
                    // next move doesn't jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }

                break;
            }
        }

        // Recomputed after every event because pointer indices shift as fingers come and go; with
        // no active pointer, id 0 is looked up instead.
        activePointerIndex = ev
                .findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId
                        : 0);

        return true;
    }

}
