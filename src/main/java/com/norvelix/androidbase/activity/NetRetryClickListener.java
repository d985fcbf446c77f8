/*
 * Forwards every click on the attached view to the held activity's onReload, so the view triggers
 * a reload.
 */
package com.norvelix.androidbase.activity;

import android.view.View;

class NetRetryClickListener implements View.OnClickListener {

    final NetBaseActivity activity;

    NetRetryClickListener(NetBaseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onReload();
    }
}
