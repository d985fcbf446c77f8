package com.norvelix.android.base.widget.xrecyclerview.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.HeaderFooterAdapter;
import app.ui.OnItemClickListener;
import app.ui.OnItemLongClickListener;
import app.ui.OnRefreshListener;

/**
 * RecyclerView with header and foot views around the caller's adapter and a pull-down refresh
 * header above them. Pulling down at the top stretches the refresh header; releasing it past the
 * trigger height starts a refresh, which onRefreshComplete ends. It also shows an empty view when
 * the caller's adapter has no rows, and hides a loading view once data arrives.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    private static final float DRAG_RATIO = 0.5f;
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * The adapter given to setAdapter.
     */
    public Adapter innerAdapter;
    /**
     * The adapter the list really shows: the refresh header, the header views, innerAdapter's rows
     * and the foot views.
     */
    public HeaderFooterAdapter<Adapter> wrapperAdapter;

    public ArrayList<View> headerViews = new ArrayList<>();
    public ArrayList<View> footViews = new ArrayList<>();

    public View emptyView;
    public View loadingView;

    public boolean refreshEnabled = true;
    public boolean refreshing = false;
    public OnRefreshListener refreshListener;
    public LinearLayout refreshHeader;
    public ProgressBar refreshProgress;
    public TextView refreshText;
    public int refreshHeaderHeight = 0;
    public int refreshTriggerHeight;
    public int refreshState = STATE_PULL;
    public float lastRawY = -1;
    public ValueAnimator headerAnimator;

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    private final AdapterDataObserver contentObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onContentChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onContentChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onContentChanged();
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        initRefreshHeader(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefreshHeader(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRefreshHeader(context);
    }

    private void initRefreshHeader(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        refreshTriggerHeight = (int) (60 * density);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        refreshProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        refreshHeader.addView(refreshProgress, progressParams);
        refreshProgress.setVisibility(View.GONE);

        refreshText = new TextView(context);
        refreshText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        refreshText.setTextColor(Color.parseColor("#999999"));
        refreshText.setText("下拉刷新");
        refreshHeader.addView(refreshText);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(contentObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapperAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapperAdapter = new HeaderFooterAdapter<Adapter>(adapter);
        wrapperAdapter.addHeaderView(refreshHeader);
        for (View view : headerViews) {
            wrapperAdapter.addHeaderView(view);
        }
        for (View view : footViews) {
            wrapperAdapter.addFooterView(view);
        }
        wrapperAdapter.setOnItemClickListener(onItemClickListener);
        wrapperAdapter.setOnItemLongClickListener(onItemLongClickListener);
        adapter.registerAdapterDataObserver(contentObserver);
        super.setAdapter(wrapperAdapter);
    }

    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            if (wrapperAdapter != null) {
                wrapperAdapter.addHeaderView(view);
            }
        }
    }

    public void removeHeaderView(View view) {
        headerViews.remove(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.removeHeaderView(view);
        }
    }

    public void addFootView(View view) {
        if (!footViews.contains(view)) {
            footViews.add(view);
            if (wrapperAdapter != null) {
                wrapperAdapter.addFooterView(view);
            }
        }
    }

    public void removeFootView(View view) {
        footViews.remove(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.removeFooterView(view);
        }
    }

    /**
     * Shows the view while the caller's adapter has no rows. It is checked now and on every data
     * change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /**
     * The view stays as the caller left it until the adapter next reports a data change, then it
     * is hidden.
     */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void onContentChanged() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        checkEmpty();
    }

    public void checkEmpty() {
        if (emptyView == null || innerAdapter == null) {
            return;
        }
        emptyView.setVisibility(innerAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows get the listener when they are created, so set it before the list is first laid out.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (wrapperAdapter != null) {
            wrapperAdapter.setOnItemClickListener(listener);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        if (wrapperAdapter != null) {
            wrapperAdapter.setOnItemLongClickListener(listener);
        }
    }

    /**
     * Turning refresh off while a pull is shown folds the header away.
     */
    public void setRefreshEnable(boolean enable) {
        this.refreshEnabled = enable;
        if (!enable && !refreshing) {
            setRefreshHeaderHeight(0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends a refresh: the header folds away and can be pulled again.
     */
    public void onRefreshComplete() {
        refreshing = false;
        updateRefreshState(STATE_PULL);
        animateRefreshHeader(0);
    }

    public void setRefreshHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        refreshHeaderHeight = height;
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
    }

    public void updateRefreshState(int state) {
        refreshState = state;
        if (state == STATE_REFRESHING) {
            refreshProgress.setVisibility(View.VISIBLE);
            refreshText.setText("正在刷新...");
        } else if (state == STATE_RELEASE) {
            refreshProgress.setVisibility(View.GONE);
            refreshText.setText("松开刷新");
        } else {
            refreshProgress.setVisibility(View.GONE);
            refreshText.setText("下拉刷新");
        }
    }

    public void animateRefreshHeader(int toHeight) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        if (refreshHeaderHeight == toHeight) {
            return;
        }
        headerAnimator = ValueAnimator.ofInt(refreshHeaderHeight, toHeight).setDuration(300);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRefreshHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    /**
     * True when the refresh header, the first row, is laid out at the top edge. The scroll offset
     * is not used, because the header's zero height makes it count as scrolled.
     */
    public boolean isAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || wrapperAdapter == null) {
            return super.onTouchEvent(ev);
        }
        // -1 means no baseline yet: the first event seen sets one, so its move counts as 0.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // The header only follows the finger at the top of the list, and not while a
                // refresh is running.
                if (!refreshing && isAtTop() && (refreshHeaderHeight > 0 || deltaY > 0)) {
                    setRefreshHeaderHeight(refreshHeaderHeight + (int) (deltaY * DRAG_RATIO));
                    updateRefreshState(refreshHeaderHeight >= refreshTriggerHeight ? STATE_RELEASE : STATE_PULL);
                    if (refreshHeaderHeight > 0) {
                        scrollToPosition(0);
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastRawY = -1;
                if (!refreshing && refreshHeaderHeight > 0) {
                    if (refreshHeaderHeight >= refreshTriggerHeight) {
                        refreshing = true;
                        updateRefreshState(STATE_REFRESHING);
                        animateRefreshHeader(refreshTriggerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        animateRefreshHeader(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
