/*
 * Parses the personal center info response with Gson into a PersonalInfoBean and stores it in the
 * fragment's personalInfo field. It then binds the info to the view.
 */
package com.lordelix.fragment;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.personalCenter.PersonalInfoBean;
import com.google.gson.Gson;

class PersonalCenterInfoCallback extends JsonCallback {
    final PersonalCenterFragment outerFragment;

    PersonalCenterInfoCallback(PersonalCenterFragment fragment, DialogView dialogView) {
        super(dialogView);
        outerFragment = fragment;
    }

    @Override
    public void successCallBack(String json) {
        DebugLog.error(PersonalCenterFragment.TAG, (new StringBuilder()).append("JSON=").append(json).toString());
        Gson gson = new Gson();
        outerFragment.personalInfo = gson.fromJson(json, PersonalInfoBean.class);
        // Gson returns null for an empty body, and then personalInfo is overwritten with null
        // while binding is skipped.
        if (outerFragment.personalInfo != null)
            outerFragment.bindPersonalInfo(outerFragment.personalInfo);
    }
}
