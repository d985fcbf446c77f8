/*
 * Request listener for screens that implement DialogView. It shows a progress dialog while a
 * request runs and parses the reply as BaseRequestCallback does. It shows the server's info
 * message to the user and passes the data text to successCallBack. Failures are shown as messages,
 * except a sign code error, which opens an alert whose confirm clears the session and ends the
 * process.
 */
package com.lordelix.base.api;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.listener.RequestListener;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.common2.JsonStringFixer;
import com.lordelix.model.UserVarsBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import app.ui.UserSession;

public class JsonCallback implements RequestListener {
    /**
     * Holds the last info message, or the parse-error message, so subclasses can read it after a
     * reply.
     */
    public String msg = "";
    private DialogView activity;
    private Dialog mAlertDialog;

    public JsonCallback(DialogView activity) {
        this.activity = activity;
        // The dialog is created here, and requestStart creates it again only if this returned
        // null.
        mAlertDialog = activity.createDialog();
    }

    @Override
    public void requestStart() {
        if (mAlertDialog == null) {
            mAlertDialog = activity.createDialog();
        }
        if (activity != null) {
            mAlertDialog.show();
        }
    }

    @Override
    public void requestSuccess(String result) {
        result = JsonStringFixer.quoteDataValues(result);

        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status", 0);
            // Read before the status check, so it is shown on success and passed to requestFailure
            // on failure; when info is absent it defaults to a server-busy message.
            msg = object.optString("info", "服务器繁忙，请稍后再试！");
            if (status > 0) {
                String dataString = object.optString("data");
                String varsString = object.optString("vars");
                if (!TextUtils.isEmpty(varsString)) {
                    saveUserVarsData(varsString);
                }
                // An empty info string from the server means nothing is shown on success.
                if (!TextUtils.isEmpty(msg)) {
                    activity.show(msg);
                }

                dataString = dataString.replace("\"page\":[]", "\"page\":{}")
                        .replace("\"page\":\"\"", "\"page\":{}")
                        .replace("\"last_time\":[]", "\"last_time\":{}");
                successCallBack(dataString);

            } else {
                requestFailure(msg);
            }
        } catch (JSONException e) {
            // A parse error is only shown to the user; neither successCallBack nor requestFailure
            // is called.
            msg = "服务器返回数据出错！";
            activity.show(msg);
            e.printStackTrace();
        }
    }

    @Override
    public void requestFailure(String msg) {
        // Any message that contains sign code error opens the logout alert. This branch needs the
        // DialogView to be an Activity, since it is cast for resources and for the dialog.
        if (msg.indexOf("sign code error") >= 0) {
            DialogUtils.showAlertDialog(
                    ((Activity) activity).getResources().getString(
                            R.string.signCodeError), ((Activity) activity),
                    new LogoutListener(this));
        } else {
            activity.show(msg);
        }
    }

    @Override
    public void requestOffLine() {

    }

    @Override
    public void requestFinish() {
        // Cancels the dialog only while it is showing, so calling finish again has no further
        // effect.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.cancel();
        }
    }

    /**
     * 请求成功回调
     *
     * @param dataString 交给子类去处理
     */
    public void successCallBack(String dataString) {

    }

    public void saveUserVarsData(String varsString) {
        Gson gson = new Gson();
        UserVarsBean bean = gson
                .fromJson(varsString, UserVarsBean.class);
        if (bean != null) {
            UserSession.saveUserVars(bean);
        }
    }
}
