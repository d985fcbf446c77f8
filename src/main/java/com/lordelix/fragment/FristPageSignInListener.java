/*
 * Confirm handler for the first page's sign-in dialog. Confirming opens SignInEveryDayActivity
 * through the host BaseActivity's jumpActivity, with true as the second argument.
 */
package com.lordelix.fragment;

import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.util.DialogUtils;

class FristPageSignInListener implements DialogUtils.ConfirmListener {
    final FristPageFragment outerFragment;

    FristPageSignInListener(FristPageFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onConfirm() {
        ((BaseActivity) outerFragment.getActivity()).jumpActivity(SignInEveryDayActivity.class, true);
    }
}
