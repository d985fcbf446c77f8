/*
 * Click handler that opens MySettingActivity through jumpActivity, with true as the second
 * argument. The host activity must be a NetBaseActivity, or the cast throws ClassCastException.
 */
package com.lordelix.fragment;

import android.view.View;

import com.lordelix.activity.personalCenter.MySettingActivity;
import com.lordelix.base.activity.NetBaseActivity;

class PersonalCenterSettingClickListener implements View.OnClickListener {
    final PersonalCenterFragment outerFragment;

    PersonalCenterSettingClickListener(PersonalCenterFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((NetBaseActivity) outerFragment.getActivity()).jumpActivity(MySettingActivity.class, true);
    }
}
