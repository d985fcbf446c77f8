package com.lordelix.activity;

import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.personalCenter.UserAvatarUploadResultBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Second step of the avatar upload: reads the upload reply, {status, info, data}. Status "1" means
 * the new avatar is stored, and the personal info is loaded again to show it. Either way the
 * progress dialog is dismissed.
 */
class AvatarUploadCallback2 extends RequestCallBack<String> {
    final AvatarUploadCallback parent;
    final PersonalCenterActivity activity;
    final Gson gson;

    AvatarUploadCallback2(AvatarUploadCallback parent, PersonalCenterActivity activity, Gson gson) {
        this.parent = parent;
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        DebugLog.error(AvatarUploadCallback.TAG, "upload result=" + responseInfo.result);
        UserAvatarUploadResultBean result = gson.fromJson(responseInfo.result, UserAvatarUploadResultBean.class);
        if (result != null && "1".equals(result.status)) {
            activity.show(R.string.Vc);
            activity.loadPersonalInfo();
        } else if (result != null && !TextUtils.isEmpty(result.info)) {
            activity.show(result.info);
        } else {
            activity.show(R.string.Uc);
        }
        activity.mAlertDialog.dismiss();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.error(AvatarUploadCallback.TAG, "upload failed: " + msg);
        activity.show(R.string.Uc);
        activity.mAlertDialog.dismiss();
    }
}
