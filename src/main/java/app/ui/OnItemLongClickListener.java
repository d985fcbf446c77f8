package app.ui;

/**
 * Long presses on the rows of a HeaderAndFooterRecyclerView; true consumes the press.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(int position);
}
