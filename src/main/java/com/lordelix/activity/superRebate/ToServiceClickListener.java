/*
 * Menu action that dismisses the activity's menu popup, then opens customer service through
 * jumpToMyService with a null argument.
 */
package com.lordelix.activity.superRebate;

import android.view.View;

class ToServiceClickListener implements View.OnClickListener {

    final SuperRebateDetailActivity activity;

    ToServiceClickListener(SuperRebateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuPopup.dismiss();
        activity.jumpToMyService(null);
    }
}
