package app.ui;

/**
 * Handles the items of the title bar popup menu (MenuPopupAdapter): a screen's own items by
 * position, the online service item and the home item.
 */
public interface JumpHandler {

    void onMenuItemClicked(int position);

    void onOnlineServiceMenuItemClicked();

    void onGoHomeMenuItemClicked();
}
