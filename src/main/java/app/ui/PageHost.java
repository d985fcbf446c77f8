package app.ui;

/**
 * A tab page told when it is shown for the first time.
 */
public interface PageHost {

    void onFirstShow();
}
