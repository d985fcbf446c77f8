package app.ui;

import com.lordelix.base.view.ObservableScrollView;

/**
 * Hears every scroll offset change of an ObservableScrollView, with the previous offsets.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
