/*
 * Cancel action of the update dialog. onConfirm has an empty body, so choosing to update later
 * starts nothing.
 */
package com.lordelix.activity;

import com.lordelix.base.util.DialogUtils;

class UpdateCancelListener implements DialogUtils.ConfirmListener {


    final VersionUpdateCallback callback;

    UpdateCancelListener(VersionUpdateCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {

    }
}
