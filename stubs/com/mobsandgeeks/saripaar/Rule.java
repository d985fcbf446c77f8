// Stand-in for the old (1.x) Saripaar Rule (com.mobsandgeeks.saripaar): the served 1.0.3 jar has a different
// listener API. A rule checks one view and carries the message shown when the check fails.
package com.mobsandgeeks.saripaar;

import android.view.View;

public abstract class Rule<VIEW extends View> {
    private final String failureMessage;

    protected Rule(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public abstract boolean isValid(VIEW view);
}
