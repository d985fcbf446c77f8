/*
 * Handles the response of the first page's data request. A successful JSON body is logged and
 * handed to the fragment's bindData. Then ReportCheckIntentService is started, but only when the
 * host activity reports a logged-in user.
 */
package com.lordelix.fragment;

import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.service.ReportCheckIntentService;

class FristPageRequestCallback extends JsonCallback {
    final FristPageFragment outerFragment;

    FristPageRequestCallback(FristPageFragment fragment, DialogView dialogView) {
        super(dialogView);
        outerFragment = fragment;
    }

    /**
     * Empty override that does not call super, so JsonCallback's own failure handling is skipped
     * and the page stays as it was.
     */
    @Override
    public void requestFailure(String msg) {
    }

    @Override
    public void successCallBack(String json) {
        DebugLog.error(BaseFragment.TAG, (new StringBuilder()).append("JSON=").append(json).toString());
        outerFragment.bindData(json);
        // The host must be a BaseActivity for this cast, and the check runs only after bindData
        // has used the body.
        if (((BaseActivity) outerFragment.getActivity()).isLogined(outerFragment.getActivity()))
            ReportCheckIntentService.start(outerFragment.getActivity());
    }
}
