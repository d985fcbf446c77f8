package app.ui;

/**
 * A tab page (or a page of tabs) that its host can ask to load its data again; pages with nothing
 * to refresh keep the default.
 */
public interface TabPage {

    default void refresh() {
    }
}
