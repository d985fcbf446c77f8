package app.ui;

/**
 * Scroll-to-top contract of the list fragments: a host asks a page to scroll its list back to the
 * first row (scrollToTop), and a list tells its host that it reached the top (onScrollToTop).
 * Each side implements the method it answers.
 */
public interface ScrollToTopListener {

    default void scrollToTop() {
    }

    default void onScrollToTop() {
    }
}
