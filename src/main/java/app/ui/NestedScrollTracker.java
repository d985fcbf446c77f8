/*
 * Records the axes of active nested scrolls, keeping touch scrolls and non-touch scrolls (type 1)
 * apart, and getNestedScrollAxes returns both sets ORed together. The views passed to the
 * constructor and to each method are not used.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class NestedScrollTracker {
    public int touchAxes;

    public int nonTouchAxes;

    public NestedScrollTracker(@NonNull ViewGroup view) {

    }

    public int getNestedScrollAxes() {
        // The OR is the union of both axis masks, so an axis counts as active if either kind of
        // scroll uses it.
        return touchAxes | nonTouchAxes;
    }

    public void startNestedScroll(@NonNull View directTarget, @NonNull View target, int axes) {
        startNestedScrollOfType(directTarget, target, axes, 0);
    }

    // type 1 is a non-touch scroll, anything else a touch scroll
    public void startNestedScrollOfType(@NonNull View directTarget, @NonNull View target, int axes, int type) {
        switch (type) {
            case 1:
                nonTouchAxes = axes;
                break;
            default:
                touchAxes = axes;
        }
    }

    public void stopNestedScroll(@NonNull View target) {
        stopNestedScrollOfType(target, 0);
    }

    public void stopNestedScrollOfType(@NonNull View target, int type) {
        // Stopping a scroll clears only the mask of that type, so a running scroll of the other
        // type stays recorded.
        switch (type) {
            case 1:
                nonTouchAxes = 0;
                break;
            default:
                touchAxes = 0;
        }
    }
}
