package app.ui;

/**
 * Runs when the title bar menu's "home" item is chosen, before the jump to the main page.
 */
public interface GoHomeListener {

    void onGoHome();
}
