/*
 * A RecyclerView that wraps any adapter it is given in a HeaderFooterAdapter, or uses it directly
 * when it already is one, so that header and footer views and item click callbacks are handled by
 * the wrapper. One data observer is registered on the caller's adapter. On each full change it
 * refreshes the wrapper and switches between the list and an optional empty view. setAdapter must
 * come before adding header or footer views or listeners, or those calls throw
 * IllegalStateException.
 */
package com.norvelix.android.base.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.HeaderFooterAdapter;
import app.ui.OnItemClickListener;
import app.ui.OnItemLongClickListener;

/**
 * 1、增加头部和底部视图 2、增加item点击事件回调 3、增加item长按点击事件回调 4、增加空视图 ，正常先显示空视图，当有数据的时候实现隐藏
 * 5、数据清空或数据没填充，显示空视图
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {

    /**
     * The adapter the caller passed in. The observer is registered on it and unregistered when
     * another adapter replaces it.
     */
    public RecyclerView.Adapter realAdapter;
    /**
     * The adapter the superclass actually displays. It is the same object as realAdapter when the
     * caller passed a HeaderFooterAdapter.
     */
    public HeaderFooterAdapter wrapAdapter;

    public View emptyView;
    /**
     * When false, header and footer counts are added to the item count, so a lone header keeps the
     * list visible. When true, only the items of realAdapter decide.
     */
    public boolean includeHeaderFooter = true;


    public RecyclerView.AdapterDataObserver dataObserver = new HeaderFooterDataObserver();


    public class HeaderFooterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            if (wrapAdapter == null) {
                return;
            }
            // When both fields are the same object, the wrapper was already notified, and
            // notifying it again would call this observer again without end.
            if (realAdapter != wrapAdapter) {
                wrapAdapter.notifyDataSetChanged();
            }
            if (emptyView == null) {
                return;
            }

            int headerFooterCount = 0;
            if (!includeHeaderFooter) {
                RecyclerView.Adapter adapter = getAdapter();
                if (adapter instanceof HeaderFooterAdapter) {
                    HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
                    headerFooterCount = headerFooterAdapter.getHeadersCount() + headerFooterAdapter.getFootersCount();
                }
            }
            // Example: with includeHeaderFooter false, 0 items, one header and no footer, the
            // total is 1, so the list shows and the empty view is hidden.
            if (realAdapter.getItemCount() + headerFooterCount == 0) {//item总数为0
                emptyView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the list's layout space. The checks skip calls when the
                // visibility is already right.
                if (getVisibility() != View.INVISIBLE) {
                    setVisibility(View.INVISIBLE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public HeaderAndFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Needs setAdapter first, because headers live in the wrapper.
     */
    public void addHeaderView2(View view) {
        if (view == null) {
            throw new IllegalArgumentException("the view tobe added must not be null");
        }
        if (wrapAdapter == null) {
            throw new IllegalStateException("you must set adapter before call addHeaderView()");
        }
        wrapAdapter.addHeaderView(view);
    }

    public void addFooterView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("the view tobe added must not be null");
        }
        if (wrapAdapter == null) {
            throw new IllegalStateException("you must set adapter before call addHeaderView()");
        }
        wrapAdapter.addFooterView(view);
    }

    /**
     * Same checks as the other add methods, but the view is placed ahead of those already added.
     */
    public void addHeaderViewAtFront(View view) {
        if (view == null) {
            throw new IllegalArgumentException("the view tobe added must not be null");
        }
        if (wrapAdapter == null) {
            throw new IllegalStateException("you must set adapter before call addHeaderView()");
        }
        wrapAdapter.addHeaderViewAtFront(view);
    }

    public void addFooterViewAtFront(View view) {
        if (view == null) {
            throw new IllegalArgumentException("the view tobe added must not be null");
        }
        if (wrapAdapter == null) {
            throw new IllegalStateException("you must set adapter before call addHeaderView()");
        }
        wrapAdapter.addFooterViewAtFront(view);
    }


    /**
     * @param emptyView         用户自定义的空视图，用户需要自己控制空视图的外观
     * @param includeHeaderFooter 视图是否包含headerView和footerView的个数
     */
    public void setEmptyViewWithFlag(View emptyView, boolean includeHeaderFooter) {
        this.emptyView = emptyView;
        this.includeHeaderFooter = includeHeaderFooter;
        // Applies the new empty view and flag at once instead of waiting for the next data change.
        // Before any adapter is set, this returns early.
        dataObserver.onChanged();
    }

    public RecyclerView.Adapter getRealAdapter(){
        return realAdapter;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detaches the old adapter so its changes no longer drive this view's empty state.
        if (realAdapter != null) {
            realAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        realAdapter = adapter;
        if (adapter instanceof HeaderFooterAdapter) {
            wrapAdapter = (HeaderFooterAdapter) adapter;
        }else{
            // Each plain adapter gets a fresh wrapper, so headers, footers and listeners added to
            // the old wrapper are not carried over.
            wrapAdapter = new HeaderFooterAdapter<>(adapter);
        }
        super.setAdapter(wrapAdapter);
        realAdapter.registerAdapterDataObserver(dataObserver);
        // Sets the empty view state for the new adapter's current count right away.
        dataObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        dataObserver.onChanged();
    }


    /**
     * The listener is stored on the current wrapper, so it must be set again after the adapter is
     * replaced.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (wrapAdapter == null) {
            throw new IllegalStateException("you must set adapter before call setOnItemClickListener()");
        }
        wrapAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        if (wrapAdapter == null) {
            throw new IllegalStateException("you must set adapter before call setOnItemLongClickListener()");
        }
        wrapAdapter.setOnItemLongClickListener(onItemLongClickListener);
    }
}
