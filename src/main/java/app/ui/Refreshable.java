package app.ui;

/**
 * A list page that can reload itself from its first page.
 */
public interface Refreshable {

    void refresh();
}
