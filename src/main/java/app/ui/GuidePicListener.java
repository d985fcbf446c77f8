package app.ui;

/**
 * Tap on a guide page (GuideFragment) that is not the last one; the host (GuideActivity) turns to the
 * next page.
 */
public interface GuidePicListener {

    /**
     * The guide picture at {@code currentPage} was tapped.
     */
    void goToNextPage(int currentPage);

    /** Name GuideFragment calls. */
    default void onPicClick(int currentPage) {
        goToNextPage(currentPage);
    }
}
