// Stand-in for the old (1.x) Saripaar Validator (com.mobsandgeeks.saripaar): the served 1.0.3 jar has a
// different listener API. Checks the rules put on views, in the order the views were first put, and
// reports the first failing rule or success.
package com.mobsandgeeks.saripaar;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Validator {

    public interface ValidationListener {
        void preValidation();

        void onSuccess();

        void onFailure(View failedView, Rule<?> failedRule);

        void onValidationCancelled();
    }

    private ValidationListener validationListener;
    private final Map<View, List<Rule<?>>> viewRules = new LinkedHashMap<>();

    /**
     * controller is the screen that owns the validated views.
     */
    public Validator(Object controller) {
    }

    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    /**
     * Adds a rule to the view; a view may hold several rules.
     */
    public void put(View view, Rule<?> rule) {
        if (view == null || rule == null) {
            throw new IllegalArgumentException("'view' and 'rule' cannot be null");
        }
        List<Rule<?>> rules = viewRules.get(view);
        if (rules == null) {
            rules = new ArrayList<>();
            viewRules.put(view, rules);
        }
        rules.add(rule);
    }

    public void removeRulesFor(View view) {
        viewRules.remove(view);
    }

    @SuppressWarnings("unchecked")
    public synchronized void validate() {
        if (validationListener == null) {
            throw new IllegalStateException("Set a " + ValidationListener.class.getSimpleName()
                    + " before attempting to validate.");
        }
        validationListener.preValidation();
        for (Map.Entry<View, List<Rule<?>>> entry : viewRules.entrySet()) {
            for (Rule<?> rule : entry.getValue()) {
                if (!((Rule<View>) rule).isValid(entry.getKey())) {
                    validationListener.onFailure(entry.getKey(), rule);
                    return;
                }
            }
        }
        validationListener.onSuccess();
    }
}
