package app.ui;

/**
 * A page with a "back to top" button that its list shows once the list is scrolled down.
 */
public interface ScrollTopListener {

    void setGoTopVisible(boolean visible);
}
