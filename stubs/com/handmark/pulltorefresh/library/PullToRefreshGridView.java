// Stand-in for Android-PullToRefresh's PullToRefreshGridView (com.handmark.pulltorefresh.library; only an
// apklib of sources is served): a pull-to-refresh GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Extends PullToRefreshBase directly, so the library's adapter-view extras, such as
 * setOnLastItemVisibleListener, are absent from this stub.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    private View emptyView;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The library's grid is its own GridView subclass carrying the library's gridview id; this
        // stub makes a plain GridView with no id.
        GridView gridView = attrs == null ? new GridView(context) : new GridView(context, attrs);
        // The layout's id names this wrapper; the grid inside must not answer to it as well.
        gridView.setId(View.NO_ID);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        if (grid.getCount() == 0 || grid.getChildCount() == 0) {
            return true;
        }
        return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        if (grid.getCount() == 0 || grid.getChildCount() == 0) {
            return true;
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        return grid.getLastVisiblePosition() == grid.getCount() - 1
                && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /**
     * Shows the view in the grid's place while the grid's adapter is empty.
     */
    public void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null && emptyView != newEmptyView) {
            wrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            ViewGroup parent = (ViewGroup) newEmptyView.getParent();
            if (parent != null && parent != wrapper) {
                parent.removeView(newEmptyView);
            }
            if (newEmptyView.getParent() == null) {
                wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        emptyView = newEmptyView;
        getRefreshableView().setEmptyView(newEmptyView);
    }
}
