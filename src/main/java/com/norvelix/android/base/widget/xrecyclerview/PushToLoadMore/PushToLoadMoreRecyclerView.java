/*
 * Adds a drag-to-load footer below a pull-to-refresh list. Once the list is at the bottom and the
 * user drags upward, the footer grows by dragRatio of the finger distance. It moves through state
 * 0 (idle), 1 (pushing), 5 (release to load) and 4 (loading) as it crosses loadMoreHeight. On
 * release, onPullRelease either fires the listener and animates the footer to loadMoreHeight, or
 * collapses it. The caller ends a load with finishLoadMore. The footer never goes below 1 pixel
 * and is kept last among footers.
 */
package com.norvelix.android.base.widget.xrecyclerview.PushToLoadMore;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelix.android.base.widget.xrecyclerview.PullToRefresh.PullToRefreshRecyclerView;

import app.ui.LoadMoreFooter;
import app.ui.OnLoadMoreListener;
import app.ui.PullFooterBase;

public class PushToLoadMoreRecyclerView extends PullToRefreshRecyclerView {

    public static final int STATE_LOADING = 4;
    public static final int STATE_RELEASE_TO_LOAD = 5;
    public boolean loadMoreEnabled = true;
    public int loadMoreHeight;
    /**
     * Previous state, passed to the creator's onPushing and onReleaseToLoad callbacks.
     */
    public int lastState;    //最后一次状态
    public int state = 0;    //0:未拉动 1:上拉中 4:加载中 5:可松开加载
    //手势阻尼
    public float dragRatio = 0.5f;
    //拖拽起始的Y坐标
    public float lastDragY = 0;
    //是否已经开始上拉
    public boolean dragStarted = false;
    public View loadMoreView;
    public PullFooterBase loadMoreViewCreator;
    /**
     * While it runs, onTouchEvent hands every event straight to the superclass.
     */
    public ValueAnimator heightAnimator;
    public OnLoadMoreListener loadMoreListener;
    public ViewGroup.LayoutParams layoutParams;

    public PushToLoadMoreRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PushToLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PushToLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The footer starts 1 pixel tall: it stays in the adapter but is practically invisible until
     * dragged.
     */
    private void init(Context context) {
        if (null == loadMoreView) {
            setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            loadMoreViewCreator = new LoadMoreFooter();
            loadMoreView = loadMoreViewCreator.createLoadMoreView(context, this);
            loadMoreHeight = loadMoreViewCreator.getLoadMoreHeight();
            loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        }
    }

    /**
     * Heights below 1 are raised to 1, so collapsing to 0 leaves a 1-pixel footer. It relies on
     * loadMoreView already having layout params, which init and setLoadMoreViewCreator set.
     */
    private void setFooterHeight(float footerHeight) {

        if (footerHeight < 1) {
            footerHeight = 1;
        }
        if (null != loadMoreView) {
            layoutParams = loadMoreView.getLayoutParams();
            layoutParams.height = (int) footerHeight;
            loadMoreView.setLayoutParams(layoutParams);
        }

    }

    /**
     * While loading, the state is frozen and the height is applied directly. Otherwise, with
     * loadMoreHeight 100, a height of 120 gives state 5 and 60 gives state 1. If the creator
     * returns false, the height is not applied and no scroll happens.
     */
    private void setState(float footerHeight) {
        if (state != STATE_LOADING) {
            if (footerHeight == 0) {
                state = 0;
            } else if (Math.abs(footerHeight) >= loadMoreHeight) {
                //可以松手加载
                lastState = state;
                state = STATE_RELEASE_TO_LOAD;
                //布局制造角色返回false时不更新高度
                if (null != loadMoreViewCreator
                        && !loadMoreViewCreator.onReleaseToLoad((int) footerHeight, lastState)) {
                    return;
                }
            } else if (Math.abs(footerHeight) < loadMoreHeight) {
                //继续上拉
                lastState = state;
                state = 1;
                if (null != loadMoreViewCreator
                        && !loadMoreViewCreator.onPushing((int) footerHeight, lastState)) {
                    return;
                }
            }
        }

        setFooterHeight(footerHeight);

        int count = getLayoutManager().getItemCount();
        // Scrolls to the last adapter position so the growing footer stays on screen.
        scrollToPosition(count - 1);

    }

    @Override
    public void addFootView(View footView) {
        // Same ordering rule as the auto-load variant: any other footer is inserted before the
        // load-more footer.
        if (footView != loadMoreView) {
            if (getLoadMoreViewCount() == 0) {
                super.addFootView(footView);
            } else {
                super.removeFootView(loadMoreView);
                super.addFootView(footView);
                super.addFootView(loadMoreView);
            }
        } else {
            super.addFootView(footView);
        }
    }


    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        if (null != loadMoreView) {
            addFootView(loadMoreView);
        }

    }

    /**
     * Static bridge that lets the animator callback reach the private height setter.
     */
    public static void applyFooterHeight(PushToLoadMoreRecyclerView rv, float height) {
        rv.setFooterHeight(height);
    }

    public void onPullRelease() {
        dragStarted = false;
        float targetHeight = 0;
        if (state == STATE_LOADING) {
            targetHeight = loadMoreHeight;
        } else if (state == STATE_RELEASE_TO_LOAD) {
            state = STATE_LOADING;
            if (null != loadMoreListener) {
                loadMoreListener.onLoadMore();
            }
            if (loadMoreViewCreator != null) {
                loadMoreViewCreator.onStartLoading();
            }
            // The listener or creator may already have ended the load, for example through
            // finishLoadMore, which sets state 0 and runs its own collapse. In that case this
            // release does not start a second animation.
            if (state != STATE_LOADING) {
                return;
            }
            targetHeight = loadMoreHeight;
        } else if (state == 0 || state == 1) {
            state = 0;
            targetHeight = 0f;
        }

        ViewGroup.LayoutParams layoutParams = loadMoreView.getLayoutParams();
        int lastHeight = layoutParams.height;
        // Nothing is animated when the footer has no positive height.
        if (lastHeight <= 0) {
            return;
        }
        // Duration is half a millisecond per pixel: a 200-pixel footer animates in 100 ms.
        heightAnimator = ValueAnimator.ofFloat(lastHeight, targetHeight)
                .setDuration((long) (lastHeight * 0.5));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                PushToLoadMoreRecyclerView.applyFooterHeight(PushToLoadMoreRecyclerView.this, animatedValue);
            }
        });
        heightAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!loadMoreEnabled) {
            return super.onTouchEvent(ev);
        }

        if (loadMoreView == null) {
            return super.onTouchEvent(ev);
        }
        //高度动画进行中时不处理
        if (heightAnimator != null && heightAnimator.isRunning()) {
            return super.onTouchEvent(ev);
        }
        //进行手势拦截
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float currentY = ev.getRawY();

                // Bottom is checked only at the start of a drag. lastDragY is fixed at the first
                // move seen at the bottom, so the footer height is measured from there rather than
                // from the touch-down point.
                if (!dragStarted) {
                    //在开始上拉的时候判断当前是否能进行上拉
                    if (!isAtBottom()) {
                        return super.onTouchEvent(ev);
                    }
                    //设置初始值,以免把初始高度算进去
                    lastDragY = currentY;
                }

                //计算上拉距离
                int dragY = (int) ((lastDragY - currentY) * dragRatio);

                //下拉还是上拉
                if (dragY < 0) {
                    // Example: starting at y=800 and moving to 700 gives dragY = 50. Moving back
                    // below the start makes dragY negative, and the event falls through to normal
                    // scrolling.
                    break;
                }
                //已经开始上拉
                dragStarted = true;
                //更新当前状态
                float finalHeight = dragY;
                // While loading, the footer already sits at loadMoreHeight, so the drag adds to
                // that height.
                if (state == STATE_LOADING) {
                    finalHeight += loadMoreHeight;
                }
                setState(finalHeight);
                // Consuming the event stops the list from scrolling while the footer is being
                // stretched.
                return true;
            }
            // Runs on every release or cancel, even with no drag. In state 0 this animates a
            // 1-pixel footer toward 0, which setFooterHeight keeps at 1. The event then still
            // reaches the superclass.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onPullRelease();
        }

        return super.onTouchEvent(ev);
    }

    /**
     * True once the list cannot scroll further down.
     */
    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    /**
     * State is reset before onPullRelease, so the footer collapses instead of being held at
     * loadMoreHeight.
     */
    public void finishLoadMore() {

        if (null != loadMoreViewCreator) {
            loadMoreViewCreator.onLoadFinished();
        }
        state = 0;
        onPullRelease();
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 返回加载更多布局制造角色
     *
     * @return 加载更多布局制造角色实例
     */
    public PullFooterBase getLoadMoreFooterViewCreator() {
        return  loadMoreViewCreator;
    }

    /**
     * 返回加载更多布局数量（数量为1或0）
     *
     * @return 加载更多布局数量（数量为1或0）
     */
    public int getLoadMoreViewCount() {
        int count = 0;
        if (null != loadMoreView) {
            count = 1;
        }
        return count;
    }

    /**
     * 设置是否可加载更多
     */
    public void setLoadMoreEnable(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * 设置加载更多布局制造角色
     */
    public void setLoadMoreViewCreator(PullFooterBase creator) {
        // Rebuilds the footer from the new creator, reads its loading height and restarts it at 1
        // pixel. It is re-attached only if an adapter exists.
        this.loadMoreViewCreator = creator;
        if (null != loadMoreView) {
            if (null != innerAdapter) {
                removeFootView(loadMoreView);
                loadMoreView = null;
            }

        }
        loadMoreView = loadMoreViewCreator.createLoadMoreView(getContext(), this);
        loadMoreHeight = loadMoreViewCreator.getLoadMoreHeight();
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (null != innerAdapter) {
            addFootView(loadMoreView);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 设置加载更多监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // Unlike the auto-load variant, the listener is not passed to the creator. Only
        // onPullRelease calls it.
        this.loadMoreListener = loadMoreListener;
    }
}
