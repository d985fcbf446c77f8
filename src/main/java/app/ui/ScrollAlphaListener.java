package app.ui;

/**
 * A page whose title bar fades with the scroll: told the new opacity (0 transparent .. 1 opaque)
 * as its content scrolls.
 */
public interface ScrollAlphaListener {

    void onScrollAlphaChanged(float alpha);
}
