/*
 * Adds a stretchable header at the front of a vertical list, which grows when the user pulls down
 * at the top and then springs back on release. The header view and its base height come from a
 * SpringbackHeaderCreator, with the default creator used when none is set. onTouchEvent turns a
 * pull into updateHeaderHeight calls, and springBack animates the header back. An internal scroll
 * listener forwards callbacks to scrollListener and reports how much of the header is still on
 * screen.
 */
package com.norvelix.android.base.widget.xrecyclerview.Springback;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelix.android.base.widget.xrecyclerview.HeaderAndFooterRecyclerView;

import app.ui.DefaultSpringbackHeaderCreator;
import app.ui.SpringbackHeaderCreator;

/**
 * 带有回弹顶部控件的RecyclerView
 */
public class HeaderSpringbackRecyclerView extends HeaderAndFooterRecyclerView {

    /**
     * Optional outside listener; the internal listener from setupScrollListener forwards every
     * scroll callback to it.
     */
    public RecyclerView.OnScrollListener scrollListener;
    public SpringbackHeaderCreator headerCreator;
    public View headerView;
    /**
     * Running sum of vertical scroll deltas since creation, used to work out how much of the
     * header is still visible.
     */
    public int scrollOffset;
    /**
     * Damping for pulls: with 0.5, a 100 px finger drag stretches the header by 50 px.
     */
    public float dragRatio = .5f;

    public HeaderSpringbackRecyclerView(Context context) {
        super(context);
        initHeader(context);
    }

    public HeaderSpringbackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public HeaderSpringbackRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);

    }

    /**
     * 初始化头部
     *
     * @param context
     */
    public final void initHeader(Context context) {
        // Each constructor calls this; once a header exists, later calls do nothing.
        if (headerView == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            if (headerCreator == null) {
                headerCreator = new DefaultSpringbackHeaderCreator();
            }
            headerView = headerCreator.createHeaderView(context, this);
            setupScrollListener();
        }
    }

    public final boolean isAtTop() {
        // True when the list cannot scroll further up (direction -1), meaning its start is already
        // shown.
        return !ViewCompat.canScrollVertically(this, -1);
    }

    /**
     * 设置监听器
     */
    public final void setupScrollListener() {
        setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }

                scrollOffset += dy;

                // Visible header part: with a header height of 200 and scrollOffset 150 this gives
                // 50, which is reported; from an offset of 200 on, the result is 0 or less and
                // nothing is sent.
                int headerHeight = headerCreator.getHeaderHeight() - scrollOffset;
                if (headerHeight > 0) {
                    headerCreator.onHeaderHeightChanged(headerHeight);
                }
            }
        });
    }

    /**
     * Raw Y taken on the first move event at the top; it is the baseline for the pull distance.
     */
    public float touchDownY = 0;
    /**
     * Set while a pull is stretching the header; springBack only acts when it is true.
     */
    public boolean isPulling = false;
    /**
     * onTouchEvent checks this so touches pass straight to the list while the rebound runs.
     */
    public ValueAnimator reboundAnimator;

    public final void springBack() {
        if (!isPulling) {
            return;
        }
        isPulling = false;
        float targetHeight = headerCreator.getHeaderHeight();
        float currentHeight = headerView.getMeasuredHeight();

        // Nothing is animated when the header is not taller than its base height.
        if (currentHeight > targetHeight) {
            // Duration grows with the height: a 400 px header springs back over 80 ms.
            reboundAnimator = ValueAnimator.ofFloat(currentHeight, targetHeight).setDuration((long) (currentHeight * .2));
            reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Passing the animated value minus the base height makes updateHeaderHeight
                    // set the header exactly to that value.
                    updateHeaderHeight(value - headerCreator.getHeaderHeight());
                }
            });
            reboundAnimator.start();
        }
    }

    /**
     * 更新header的高度
     *
     * @param deltaY 要增加的高度
     */
    public final void updateHeaderHeight(float deltaY) {
        // Negative deltas are ignored, so this method never sets the header below the creator's
        // height.
        if (deltaY < 0) {
            return;
        }
        if (headerView != null) {
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            // Example: base 120 and deltaY 60.7 give a height of 180, because the fraction is cut
            // off.
            int headerHeight = (int) deltaY + headerCreator.getHeaderHeight();
            lp.height = headerHeight;
            headerView.setLayoutParams(lp);
            headerCreator.onHeaderHeightChanged(headerHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (headerView == null) {
            return super.onTouchEvent(e);
        }
        //正在进行回弹动画，不拦截点击事件
        if (reboundAnimator != null && reboundAnimator.isRunning()) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!isPulling) {
                    if (!isAtTop()) {
                        //不在顶部，交给父类处理
                        return super.onTouchEvent(e);
                    }
                    // The baseline is taken on the first move at the top, not on ACTION_DOWN, so
                    // the first pull event has a delta of 0 and starts the header at its base
                    // height.
                    touchDownY = e.getRawY();
                }
                float deltaY = e.getRawY() - touchDownY;
                int actualDeltaY = (int) (deltaY * dragRatio);//真正下拉的距离，下拉过程会有一定的阻尼
                if (actualDeltaY < 0) {
                    //下拉距离小于0，交给父类处理
                    break;
                }
                isPulling = true;
                updateHeaderHeight(actualDeltaY);
                // Consuming the move keeps the list from scrolling while the header is stretched.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel the header springs back, but only if a pull was in
                // progress.
                springBack();
                break;
        }
        return super.onTouchEvent(e);
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (headerView != null) {
            // The header is added again each time an adapter is set, after the superclass call.
            addHeaderViewAtFront(headerView);
        }
    }

    /**
     * 设置头部View生成器
     *
     * @param headerCreator
     */
    public void setSpringbackHeaderViewCreator(SpringbackHeaderCreator headerCreator) {
        this.headerCreator = headerCreator;
        if (headerView != null && wrapAdapter != null) {
            //先清除旧的头部
            wrapAdapter.removeHeaderView(headerView);
        }

        // The old header was removed above, so the list never holds two headers.
        headerView = this.headerCreator.createHeaderView(getContext(), this);
        if (wrapAdapter != null && headerView != null) {
            addHeaderViewAtFront(headerView);
        }

        if (realAdapter != null) {
            // Rebinding the real adapter makes the list show the new header.
            realAdapter.notifyDataSetChanged();
        }
        // The new listener replaces the previous one; it reads the headerCreator field, so it
        // reports to the new creator.
        setupScrollListener();
    }
}
