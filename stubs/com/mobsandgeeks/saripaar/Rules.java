// Stand-in for the old (1.x) Saripaar Rules (com.mobsandgeeks.saripaar): factory of the rules the app uses.
package com.mobsandgeeks.saripaar;

import android.widget.TextView;

public class Rules {

    /**
     * Fails while the view's text is empty; with trimInput, text of only blanks counts as empty.
     */
    public static Rule<TextView> required(String failureMessage, final boolean trimInput) {
        return new Rule<TextView>(failureMessage) {
            @Override
            public boolean isValid(TextView view) {
                CharSequence text = view.getText();
                if (text == null) {
                    return false;
                }
                String value = text.toString();
                return (trimInput ? value.trim() : value).length() > 0;
            }
        };
    }
}
