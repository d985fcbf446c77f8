package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A screen that hides the soft keyboard when the user touches outside the focused input.
 */
public interface TouchHideHandler {

    /**
     * Whether a touch falls outside the focused view, which must be an input for the keyboard to
     * be hidden.
     */
    boolean isShouldHideInput(View focused, MotionEvent event);
}
