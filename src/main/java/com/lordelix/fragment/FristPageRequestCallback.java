package com.lordelix.fragment;

import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.service.ReportCheckIntentService;

/**
 * Callback for the first page's main request. Failures are ignored, so the page keeps what it
 * already shows.
 */
class FristPageRequestCallback extends JsonCallback {
    final FristPageFragment outerFragment;

    FristPageRequestCallback(FristPageFragment fristpagefragment, DialogView dialogview) {
        super(dialogview);
        outerFragment = fristpagefragment;
    }

    @Override
    public void requestFailure(String s) {
    }

    @Override
    public void successCallBack(String s) {
        DebugLog.error(BaseFragment.TAG, (new StringBuilder()).append("JSON=").append(s).toString());
        outerFragment.bindData(s);
        // The report check service starts only after parsing, and only for a logged-in user.
        if (((BaseActivity) outerFragment.getActivity()).isLogined(outerFragment.getActivity()))
            ReportCheckIntentService.start(outerFragment.getActivity());
    }
}
