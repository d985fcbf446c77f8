/*
 * Click handler that opens PersonalInfoActivity through jumpActivity, with true as the second
 * argument. The host activity must be a NetBaseActivity, or the cast throws ClassCastException.
 */
package com.lordelix.fragment;

import android.view.View;

import com.lordelix.activity.personalCenter.PersonalInfoActivity;
import com.lordelix.base.activity.NetBaseActivity;

class PersonalCenterInfoClickListener implements View.OnClickListener {
    final PersonalCenterFragment outerFragment;

    PersonalCenterInfoClickListener(PersonalCenterFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((NetBaseActivity) outerFragment.getActivity()).jumpActivity(PersonalInfoActivity.class, true);
    }
}
