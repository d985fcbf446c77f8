/*
 * Holds a view, a map of its captured property values and the transitions that target it. Two
 * instances are equal when they hold the same view object and equal value maps.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValues {

    public View view;

    public final Map<String, Object> values = new HashMap<String, Object>();

    public final ArrayList<Transition> targetTransitions  = new ArrayList<Transition>();

    @Deprecated
    public TransitionValues() {
    }

    public TransitionValues(@NonNull View view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            // The view is compared by reference and the map by content, and targetTransitions does
            // not count toward equality.
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The view's hash is combined with the map's hash in the usual multiply-by-31 pattern,
        // matching the two fields equals compares.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue +=  "    values:";
        // Each captured property is printed as its key and value, one per line.
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
