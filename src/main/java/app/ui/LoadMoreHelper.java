package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

import java.util.List;

/**
 * Pages rows into an AutoLoadMoreRecyclerView. The list asks for the next page when it scrolls
 * near its end and for page 1 on a pull-down refresh; the PageLoadListener fetches the page, and
 * the caller hands the result back with onPageLoaded or onPageLoadFailed. Page 1 replaces the
 * rows; later pages are appended. A page shorter than pageSize is the last one.
 */
public class LoadMoreHelper<V extends AutoLoadMoreRecyclerView, T> {

    public V recyclerView;
    public RecyclerView.Adapter adapter;
    public PageLoadListener pageLoadListener;
    public int pageSize;
    /**
     * Shared with the adapter: the rows are changed in place.
     */
    public List<T> items;
    /**
     * The last page loaded; 0 before the first one.
     */
    public int currentPage = 0;
    public boolean hasMore = true;
    /**
     * Rows held after the last page loaded.
     */
    private int loadedCount = 0;

    public LoadMoreHelper(V recyclerView, RecyclerView.Adapter adapter, PageLoadListener pageLoadListener, int pageSize, List<T> items) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.pageLoadListener = pageLoadListener;
        this.pageSize = pageSize;
        this.items = items;
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!hasMore) {
                    LoadMoreHelper.this.recyclerView.setLoadMoreComplete(true);
                    return;
                }
                LoadMoreHelper.this.pageLoadListener.onPageLoad(currentPage + 1);
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadMoreHelper.this.pageLoadListener.onPageLoad(1);
            }
        });
    }

    /**
     * Takes the rows of a page. Page 1 clears the earlier rows first. newItems may be the shared
     * list itself, which is then left as it is.
     */
    public void onPageLoaded(int page, List<? extends T> newItems) {
        if (newItems != items) {
            if (page == 1) {
                items.clear();
            }
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
        currentPage = page;
        int count = newItems == null ? 0
                : newItems == items ? items.size() - (page == 1 ? 0 : loadedCount) : newItems.size();
        loadedCount = items.size();
        hasMore = count >= pageSize;
        adapter.notifyDataSetChanged();
        finishLoading(page);
    }

    /**
     * Ends a page that brought no rows: a failed or offline request, or a reply that no longer
     * applies. The rows and page count stay, so the same page is asked for again next time.
     */
    public void onPageLoadFailed(int page) {
        finishLoading(page);
    }

    private void finishLoading(int page) {
        if (page == 1 && recyclerView.isRefreshing()) {
            recyclerView.onRefreshComplete();
        }
        recyclerView.setLoadMoreEnable(hasMore);
        recyclerView.setLoadMoreComplete(!hasMore);
    }

    /**
     * Fetches one page; page numbers start at 1.
     */
    public interface PageLoadListener {
        void onPageLoad(int page);
    }
}
