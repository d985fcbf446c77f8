// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library; only an apklib of
// sources is served). Wraps a refreshable view: pulling it past its start (or end) shows a header (or footer),
// and letting go far enough starts a refresh that lasts until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends of the view may be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Separate callbacks for a pull from the start (down) and from the end (up).
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * This stub never reads the mode or any other pull setting from the XML attributes, unlike the
     * library, which takes them (such as ptrMode) from attrs; only setMode changes the mode here.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    /**
     * Header and footer are plain TextViews with fixed English text and no arrow or progress
     * indicator, unlike the library's loading layouts.
     */
    private TextView headerView;
    private TextView footerView;
    private int loadingSize;
    private final int touchSlop;
    private float initialMotion;
    private float lastMotion;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private int state = STATE_RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(isVertical() ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        loadingSize = (int) (60 * context.getResources().getDisplayMetrics().density);

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerView = createLoadingView(context);
        footerView = createLoadingView(context);

        addView(headerView, loadingLayoutParams());
        LinearLayout.LayoutParams lp = isVertical()
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(refreshableViewWrapper, lp);
        addView(footerView, loadingLayoutParams());
        updateLoadingViews();
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    private LinearLayout.LayoutParams loadingLayoutParams() {
        return isVertical()
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, loadingSize)
                : new LinearLayout.LayoutParams(loadingSize, LayoutParams.MATCH_PARENT);
    }

    /**
     * Hides header and footer behind negative padding; a pull scrolls them into sight.
     */
    private void updateLoadingViews() {
        if (isVertical()) {
            setPadding(0, -loadingSize, 0, -loadingSize);
        } else {
            setPadding(-loadingSize, 0, -loadingSize, 0);
        }
    }

    protected boolean isVertical() {
        return true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very start, so a pull from the start may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its very end, so a pull from the end may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Ends a refresh: the header or footer slides away again.
     */
    public final void onRefreshComplete() {
        // Any state but reset is cleared here, including a pull still under way; the library only
        // resets when it is refreshing.
        if (state != STATE_RESET) {
            setState(STATE_RESET);
        }
    }

    private void setState(int newState) {
        state = newState;
        TextView loading = pullingFromStart ? headerView : footerView;
        switch (newState) {
            case STATE_RESET:
                headerView.setVisibility(View.INVISIBLE);
                footerView.setVisibility(View.INVISIBLE);
                smoothScrollToOffset(0);
                break;
            case STATE_PULLING:
                loading.setVisibility(View.VISIBLE);
                loading.setText(pullingFromStart ? "Pull down to refresh" : "Pull up to load more");
                break;
            case STATE_RELEASE_TO_REFRESH:
                loading.setVisibility(View.VISIBLE);
                loading.setText("Release to refresh");
                break;
            case STATE_REFRESHING:
                loading.setVisibility(View.VISIBLE);
                loading.setText("Loading...");
                smoothScrollToOffset(pullingFromStart ? -loadingSize : loadingSize);
                // The listener is called at once, before the 200 ms scroll ends, whereas the
                // library calls it only once the smooth scroll has finished.
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullingFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void scrollToOffset(int offset) {
        if (isVertical()) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
    }

    private void smoothScrollToOffset(final int offset) {
        final int start = isVertical() ? getScrollY() : getScrollX();
        if (start == offset) {
            return;
        }
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(start, offset);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> scrollToOffset((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    private float motionOf(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = motionOf(event);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = motionOf(event) - lastMotion;
                // This stub checks only the distance along the pull axis, unlike the library,
                // which by default also needs that distance to exceed the sideways one, so a
                // diagonal swipe can start a pull here.
                if (Math.abs(diff) > touchSlop) {
                    if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        pullingFromStart = true;
                        beingDragged = true;
                    } else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        pullingFromStart = false;
                        beingDragged = true;
                    }
                    lastMotion = motionOf(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = motionOf(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    return false;
                }
                lastMotion = motionOf(event);
                int offset = Math.round((pullingFromStart
                        ? Math.min(initialMotion - lastMotion, 0)
                        : Math.max(initialMotion - lastMotion, 0)) / FRICTION);
                scrollToOffset(offset);
                if (offset != 0) {
                    setState(Math.abs(offset) >= loadingSize ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (state == STATE_RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                    setState(STATE_REFRESHING);
                } else {
                    setState(STATE_RESET);
                }
                return true;
            default:
                return false;
        }
    }
}
