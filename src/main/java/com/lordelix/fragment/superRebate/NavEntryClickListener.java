package com.lordelix.fragment.superRebate;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.common.PrefsUtil;

/**
 * One of the four entries above the super-rebate list: opens its page, records the tap time (in
 * seconds, sent back as its *_start_time so the server counts only newer goods) and hides its
 * badge.
 */
abstract class NavEntryClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;
    final Class<? extends Activity> target;
    final String clickTimeKey;

    NavEntryClickListener(SuperRebateAllTypeFragment fragment, Class<? extends Activity> target, String clickTimeKey) {
        this.fragment = fragment;
        this.target = target;
        this.clickTimeKey = clickTimeKey;
    }

    /**
     * The entry's count badge.
     */
    abstract TextView badge();

    @Override
    public void onClick(View v) {
        PrefsUtil.putString(clickTimeKey, String.valueOf(System.currentTimeMillis() / 1000));
        badge().setVisibility(View.GONE);
        ((BaseActivity) fragment.getActivity()).jumpActivity(target, false);
    }
}
