package app.ui;

/**
 * A lazily loaded tab page: the host scrolls it back to the top and tells it when its tab is
 * selected.
 */
public interface FragmentLazyInterface {

    void scrollToTop();

    /**
     * The tab of this page was selected; pages that need no work on it keep the default.
     */
    default void onFragmentSelected() {
    }
}
