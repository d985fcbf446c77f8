package app.ui;

/**
 * Clicks on CommonTitleBar's areas; a screen overrides only the ones it uses.
 */
public interface TitleBarListener {

    /**
     * The left (back) area.
     */
    default void onLeftClick() {
    }

    /**
     * The middle title.
     */
    default void onTitleClick() {
    }

    default void onRightClick() {
    }

    default void onThirdClick() {
    }
}
