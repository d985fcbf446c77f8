/*
 * Adds automatic load-more to a pull-to-refresh list. When the user scrolls downward and the last
 * visible position comes within autoLoadInvokeLimit items of the end, it sets loading, tells the
 * footer creator to show its loading state and calls loadMoreListener. The footer view comes from
 * a creator and is kept after every other footer: setAdapter appends it and addFootView reinserts
 * it behind any new footer. loading stays true, blocking further triggers, until the caller
 * reports the result through setLoadMoreComplete.
 */
package com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvelix.android.base.widget.xrecyclerview.PullToRefresh.PullToRefreshRecyclerView;

import app.ui.AutoLoadMoreFooterViewCreator;
import app.ui.DefaultAutoLoadMoreFooterViewCreator;
import app.ui.OnLoadMoreListener;

public class AutoLoadMoreRecyclerView extends PullToRefreshRecyclerView {
    public boolean loadMoreEnabled = true;

    public View loadMoreView;
    public AutoLoadMoreFooterViewCreator loadMoreViewCreator;

    public boolean loading = false;

    //自动加载可见的临界点（默认为5）才进行加载更多
    public int autoLoadInvokeLimit = 5;

    public OnLoadMoreListener loadMoreListener;

    public AutoLoadMoreRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Installs a vertical LinearLayoutManager and the default footer creator. The creator's own
     * callback sets loading before forwarding, so a load started from the footer also blocks
     * scroll triggers. After setOnLoadMoreListener the creator holds the caller's listener
     * directly, and this wrapper no longer runs.
     */
    private void init(Context context) {
        if (null == loadMoreView) {
            setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            loadMoreViewCreator = new DefaultAutoLoadMoreFooterViewCreator();
            loadMoreView = loadMoreViewCreator.createLoadMoreView(context, this);
            loadMoreViewCreator.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loading = true;
                    if (null != loadMoreListener) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 设置加载更多布局制造角色
     */
    public void setLoadMoreViewCreator(AutoLoadMoreFooterViewCreator creator) {
        // The old footer is removed only while an adapter is set. Without an adapter, the new view
        // is only created here, and setAdapter attaches it later.
        this.loadMoreViewCreator = creator;
        if (null != loadMoreView) {
            if (null != innerAdapter) {
                removeFootView(loadMoreView);
                loadMoreView = null;
            }

        }
        loadMoreView = loadMoreViewCreator.createLoadMoreView(getContext(), this);
        if (null != innerAdapter) {
            addFootView(loadMoreView);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 设置加载更多监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        if (null != loadMoreViewCreator) {
            loadMoreViewCreator.setOnLoadMoreListener(listener);
        }
    }

    /**
     * 加载更多完成时调用
     *
     * @param isEnd 表示加载更多是否已结束
     */
    public void setLoadMoreComplete(boolean isEnd) {
        // isEnd chooses between the creator's no-more-data and load-complete states. loading is
        // cleared in both cases, but loadMoreEnabled is left as it is, so later scrolling can
        // trigger again.
        if (null != loadMoreViewCreator) {
            if (isEnd) {
                loadMoreViewCreator.onNoMoreData();
            } else {
                loadMoreViewCreator.onLoadMoreComplete();
            }
        }
        loading = false;
    }

    /**
     * 返回加载更多布局制造角色
     *
     * @return 加载更多布局制造角色实例
     */
    public AutoLoadMoreFooterViewCreator getAutoLoadMoreFooterViewCreator() {
        return loadMoreViewCreator;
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
    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /**
     * 设置当选中条目可见距离底部距离显示Limit时才加载数据
     * 默认为5
     * 不能小于2
     */
    public void setAutoLoadInvokeLimite(int limit) {
        // A limit of 1 or less is ignored and the previous value is kept.
        if (limit > 1) {
            autoLoadInvokeLimit = limit;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (null != loadMoreView) {
            addFootView(loadMoreView);
        }
    }

    @Override
    public void addFootView(View footView) {
        // Keeps the load-more footer last: with footers [X, loadMore], adding Y removes loadMore,
        // appends Y, then appends loadMore again, giving [X, Y, loadMore].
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
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loading || !loadMoreEnabled) {
            return;
        }

        // Only downward scrolling (dy ≥ 0) can start a load.
        if (dy < 0) {
            return;
        }

        LayoutManager layoutManager = getLayoutManager();

        int lastVisiblePosition = getLastVisiblePosition();
        // Example: with 20 items and the default limit of 5, a load starts once the last visible
        // position reaches 15. Requiring more items than attached children keeps a list that fits
        // on screen from triggering.
        if (layoutManager.getChildCount() > 0
                && lastVisiblePosition
                >= layoutManager.getItemCount() - autoLoadInvokeLimit
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && !loading) {
            loading = true;
            if (null != loadMoreViewCreator) {
                loadMoreViewCreator.onStartLoadMore();
            }
            if (null != loadMoreListener) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * Staggered layouts report one last position per span, and the largest is used. Any other
     * manager must be a LinearLayoutManager or a subclass, or the cast fails.
     */
    public final int getLastVisiblePosition() {
        int position;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            position = findMaxValue(lastPositions);
        } else {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return position;
    }

    /**
     * Expects at least one element, since it starts from index 0; the span count used by
     * getLastVisiblePosition supplies the array length.
     */
    public final int findMaxValue(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
