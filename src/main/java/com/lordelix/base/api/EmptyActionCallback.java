/*
 * Implements every ActionCallback method as a no-op, so a subclass overrides only the callbacks it
 * needs.
 */
package com.lordelix.base.api;

import com.lordelix.base.listener.ActionCallback;

public class EmptyActionCallback implements ActionCallback {

    @Override
    public void onInput(String text) {

    }

    @Override
    public void onConfirm(String action) {

    }

    @Override
    public void onCancel() {

    }

}
