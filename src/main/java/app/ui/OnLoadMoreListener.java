package app.ui;

/**
 * Called when a list reaches its end and wants the next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
