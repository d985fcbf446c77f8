package com.lordelix.base.actionProvider;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

import com.lordelix.base.activity.LordelixBaseActivity;

/**
 * Home item. The provider's context must be a LordelixBaseActivity. Returning true marks the click
 * as consumed.
 */
class HomeMenuItemListener implements OnMenuItemClickListener {
    final BaseActionProvider provider;
    HomeMenuItemListener(BaseActionProvider provider){
        this.provider = provider;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
       ((LordelixBaseActivity) provider.context).jumpToMain();
        return true;
    }
}
