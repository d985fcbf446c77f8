/*
 * Turns the text of a network response into callbacks. requestSuccess decodes the body and reads a
 * numeric status and an info message. A positive status stores any "vars" user data, may show the
 * message, and hands the rewritten "data" string to successCallBack, which subclasses override.
 * Any other status goes to requestFailure, or clears the session, or shows an alert that ends the
 * process. requestStart shows a loading dialog made by the LoadingDialogView, and requestFinish
 * cancels it.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.UserVarsBean;
import com.lordelix.service.AutoLoginIntentService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallback implements ApiCallback {

    private LoadingDialogView activity;
    /**
     * Holds the latest info message from requestSuccess, and getInfo returns it.
     */
    public String msg = "";
    public boolean showInfoWhenRequestSuccess = true;
    public boolean showInfoWhenRequestFailure = true;
    private Dialog loadingDialog;

    public JsonCallback(LoadingDialogView activity, boolean showInfoWhenRequestSuccess) {
        this(activity);
        this.showInfoWhenRequestSuccess = showInfoWhenRequestSuccess;
    }

    public JsonCallback(LoadingDialogView activity, boolean showInfoWhenRequestSuccess, boolean showInfoWhenRequestFailure) {
        this(activity);
        this.showInfoWhenRequestSuccess = showInfoWhenRequestSuccess;
        this.showInfoWhenRequestFailure = showInfoWhenRequestFailure;
    }

    public JsonCallback(LoadingDialogView activity) {
        this.activity = activity;
        // The dialog is made at once, and requestStart makes a new one if it is null.
        this.loadingDialog = activity.createDialog();
    }

    @Override
    public void requestStart() {
        if (loadingDialog == null) {
            loadingDialog = activity.createDialog();
        }

        // The dialog is shown only for the two known activity base types, and only while the
        // activity is not finishing; any other LoadingDialogView shows no dialog.
        if (activity != null) {
            if (activity instanceof NetBaseActivity) {
                if (((NetBaseActivity) activity).isFinishing())
                    return;
                loadingDialog.show();
            } else if (activity instanceof NetBaseAppCompatActivity) {
                if (((NetBaseAppCompatActivity) activity).isFinishing())
                    return;
                loadingDialog.show();
            }
        }
    }

    public void requestFinish() {
        // The dialog is cancelled only while it is showing, so calling this twice, or without
        // requestStart, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
    }

    /**
     * Download and offline events are ignored unless a subclass overrides them.
     */
    @Override
    public void downLoadFailure(String error) {

    }

    @Override
    public void downLoadSuccess(String path) {

    }

    @Override
    public void requestOffLine() {

    }

    @Override
    public void requestSuccess(String result) {
        result = ResponseDecoder.decode(result);
        DebugLog.info("json", result);
        JSONObject object;
        try {
            object = new JSONObject(result);
            // A missing status reads as 0, so it is handled as a failure.
            int status = object.optInt("status", 0);
            // A missing info key gives a fallback busy-server message, so msg is never null here.
            this.msg = object.optString("info", "服务器繁忙，请稍后再试！");
            this.msg.replaceAll(" ", "");
            if (status > 0) {
                result = object.optString("data");
                String varsStr = object.optString("vars");
                if (!TextUtils.isEmpty(varsStr)) {
                    saveUserVarsData(varsStr);
                }
                if ((!TextUtils.isEmpty(this.msg)) && showInfoWhenRequestSuccess) {
                    this.activity.show(this.msg);
                }
                // Empty arrays or strings under "page", and empty arrays under "last_time", become
                // empty objects, so subclasses always get an object there; for example "page":[]
                // turns into "page":{}.
                successCallBack(result.replace("\"page\":[]", "\"page\":{}").replace("\"page\":\"\"", "\"page\":{}").replace("\"last_time\":[]", "\"last_time\":{}"));
            } else {
                result = object.optString("data");
                if (!TextUtils.isEmpty(result)) {
                    // The "changed_pwd" marker in data clears the session and the stored user vars
                    // before the failure is reported.
                    if (result.equals("changed_pwd")) {
                        UserSession.clear();
                        UserSession.saveUserVars(null);
                    }
                    requestFailure(this.msg);
                } else {
                    // When data is empty the message text picks the path: a sign-code error gets a
                    // blocking alert, a connection failure gets a fixed fetch-failed message, and
                    // anything else passes through.
                    if (msg.indexOf("sign code error") >= 0) {
                        DialogHelper.showMessageAlertWithCallback(((Activity) activity).getResources().getString(R.string.ja),
                                (Activity) activity, new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {
                                        // Confirming the alert clears the session and then kills
                                        // the app's own process.
                                        UserSession.clear();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                });
                    } else if (msg.contains("failed to connect to")) {
                        requestFailure("获取数据失败");
                    } else {
                        requestFailure(this.msg);
                    }
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON shows an error even when both show flags are false, and
            // neither successCallBack nor requestFailure runs.
            this.msg = "服务器返回数据出错！";
            this.activity.show("服务器返回数据出错！");
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that subclasses override to get the rewritten data string of a successful
     * response.
     */
    public void successCallBack(String json) {
    }

    @Override
    public void saveUserVarsData(String varsInfo) {
        // The vars JSON is parsed with Gson; if the stored user vars say the user is not logged
        // in, an auto-login from local cache starts.
        UserVarsBean userVarsInfo = new Gson().fromJson(varsInfo, UserVarsBean.class);
        if (userVarsInfo != null) {
            UserSession.saveUserVars(userVarsInfo);
            if (UserSession.getUserVars() != null && !UserSession.getUserVars().isLogined) {
                AutoLoginIntentService.startAutoLoginWithLocalCache();
            }
        }
    }

    @Override
    public void requestFailure(String msg) {
        // The toast appears only when showInfoWhenRequestFailure is set, and the message is not
        // shown at all otherwise.
        if (showInfoWhenRequestFailure)
            ToastUtil.showToast(msg);
    }

    public String getInfo() {
        return this.msg;
    }
}
