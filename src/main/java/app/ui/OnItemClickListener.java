package app.ui;

/**
 * Row taps of a HeaderAndFooterRecyclerView; positions count the caller's rows only, without
 * headers.
 */
public interface OnItemClickListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
