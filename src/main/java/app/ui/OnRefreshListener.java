package app.ui;

/**
 * Called when the user releases a pull-to-refresh list past its trigger height.
 */
public interface OnRefreshListener {
    void onRefresh();
}
