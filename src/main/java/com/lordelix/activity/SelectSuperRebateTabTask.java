/*
 * Runnable that selects the super rebate tab in MainActivityGroup, so that switch can be queued
 * and run later.
 */
package com.lordelix.activity;

import com.lordelix.R;

class SelectSuperRebateTabTask implements Runnable {

    final MainActivityGroup activity;

    SelectSuperRebateTabTask(MainActivityGroup activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onSelected(R.id.tabSupperRebate);
    }

}
