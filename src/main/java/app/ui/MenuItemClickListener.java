package app.ui;

/**
 * A click on one of a title bar popup menu's own items, by position.
 */
public interface MenuItemClickListener {

    void onMenuItemClicked(int position);
}
