package com.lordelix.activity.ninePointNine;

import android.view.View;

/**
 * "Customer service" in the detail page's menu: closes the menu, then opens customer service.
 */
class PopupServiceClickListener implements View.OnClickListener {
    final NinePointNineDetailActivity activity;

    PopupServiceClickListener(NinePointNineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuWindow.dismiss();
        activity.jumpToMyService(null);
    }
}
