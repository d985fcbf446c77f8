package app.ui;

/**
 * A page with goods-type tabs that can be switched to the tab of a type id.
 */
public interface TabTypeSelectable {

    void selectTabType(String typeId);
}
