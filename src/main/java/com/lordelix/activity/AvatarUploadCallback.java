/*
 * Handles the reply to a request for an upload address, then starts the avatar upload itself. The
 * JSON reply is parsed into an AvatarUrlBean, and its url becomes the target of a multipart POST
 * that carries the temporary image file. The result of that second request goes to
 * AvatarUploadCallback2, which gets this callback, the activity and the same Gson instance.
 */
package com.lordelix.activity;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.personalCenter.AvatarUrlBean;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

class AvatarUploadCallback extends BaseRequestCallback {

    final PersonalCenterActivity activity;

    AvatarUploadCallback(PersonalCenterActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void successCallBack(String json) {

        DebugLog.error(TAG, "JSON=" + json);
        Gson gson = new Gson();
        AvatarUrlBean bean = gson.fromJson(json, AvatarUrlBean.class);
        // A null bean, which Gson returns for an empty reply, starts no upload, and mAlertDialog
        // is not dismissed here.
        if (bean != null)
        {

            RequestParams params = new RequestParams();
            AppUtils.addCommonParams(activity, params);
            // The file at AppConfig.tempImageFile must already hold the chosen picture; it is sent
            // as part "image" with type image/jpg.
            params.addBodyParameter("image", new File(AppConfig.tempImageFile), "image/jpg");

            HttpUtils http=new HttpUtils();
            DebugLog.error(TAG, "pic post url=" + bean.url);

            http.send(HttpRequest.HttpMethod.POST, bean.url, params,new AvatarUploadCallback2(this,activity,gson));
        }
    }

    @Override
    public void requestFailure(String content)  {
        // On failure only the activity's mAlertDialog is dismissed, and no retry is made.
        activity.  mAlertDialog.dismiss();
    }
}
