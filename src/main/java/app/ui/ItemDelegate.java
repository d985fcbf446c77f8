package app.ui;

import android.view.View;

/**
 * Draws one kind of row in a BaseRecyclerAdapter. The adapter asks each delegate in turn with
 * isForViewType; the first that answers true inflates getItemLayoutId and binds the row.
 */
public interface ItemDelegate<T> {

    int getItemLayoutId();

    boolean isForViewType(T item, int position);

    /**
     * Called once when a row view is inflated, before any binding. The default does nothing.
     */
    default void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    void onBindViewHolder(ViewHolder holder, T item, int position);
}
