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

/**
 * Base callback for the status/info/data/vars JSON envelope. It shows a dialog while the request
 * runs. Subclasses override successCallBack for the data.
 */
public class JsonCallback implements ApiCallback {

    private LoadingDialogView activity;
    /**
     * Holds the last info or error text, as returned by getInfo.
     */
    public String msg = "";
    public boolean showInfoWhenRequestSuccess = true;
    public boolean showInfoWhenRequestFailure = true;
    private Dialog mAlertDialog;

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
        // The dialog is created up front. requestStart creates it again only if this returned
        // null.
        this.mAlertDialog = activity.createDialog();
    }

    @Override
    public void requestStart() {
        if (mAlertDialog == null) {
            mAlertDialog = activity.createDialog();
        }

        if (activity != null) {
            // The dialog is shown only for these two activity types and only while not finishing.
            // Other callers get no dialog.
            if (activity instanceof NetBaseActivity) {
                if (((NetBaseActivity) activity).isFinishing())
                    return;
                mAlertDialog.show();
            } else if (activity instanceof NetBaseAppCompatActivity) {
                if (((NetBaseAppCompatActivity) activity).isFinishing())
                    return;
                mAlertDialog.show();
            }
        }
    }

    public void requestFinish() {
        // Cancelling only a showing dialog keeps repeated finishes harmless.
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.cancel();
    }

    @Override
    public void downLoadFailure(String paramString) {

    }

    @Override
    public void downLoadSuccess(String paramString) {

    }

    @Override
    public void requestOffLine() {

    }

    @Override
    public void requestSuccess(String paramString) {
        // The body is decoded before parsing, and the decoded text is what gets logged.
        paramString = ResponseDecoder.decode(paramString);
        DebugLog.info("json", paramString);
        JSONObject localJSONObject;
        try {
            localJSONObject = new JSONObject(paramString);
            // A missing status reads as 0 and takes the failure path. A missing info falls back to
            // the server-busy message.
            int i = localJSONObject.optInt("status", 0);
            this.msg = localJSONObject.optString("info", "服务器繁忙，请稍后再试！");
            this.msg.replaceAll(" ", "");
            if (i > 0) {
                paramString = localJSONObject.optString("data");
                String varsStr = localJSONObject.optString("vars");
                // Vars are saved before successCallBack, so the callback sees the updated session.
                if (!TextUtils.isEmpty(varsStr)) {
                    saveUserVarsData(varsStr);
                }
                if ((!TextUtils.isEmpty(this.msg)) && showInfoWhenRequestSuccess) {
                    this.activity.show(this.msg);
                }
                // Empty arrays or strings for page and last_time are rewritten to objects, e.g.
                // "page":[] becomes "page":{}. Only the exact spacing shown is matched.
                successCallBack(paramString.replace("\"page\":[]", "\"page\":{}").replace("\"page\":\"\"", "\"page\":{}").replace("\"last_time\":[]", "\"last_time\":{}"));
            } else {
                paramString = localJSONObject.optString("data");
                if (!TextUtils.isEmpty(paramString)) {
                    // On changed_pwd the session is cleared before the failure is reported.
                    if (paramString.equals("changed_pwd")) {
                        UserSession.clear();
                        UserSession.saveUserVars(null);
                    }
                    requestFailure(this.msg);
                } else {
                    // With no data and a sign code error, the session is cleared and the process
                    // killed after the alert. This path casts the callback to Activity.
                    if (msg.indexOf("sign code error") >= 0) {
                        DialogHelper.showMessageAlertWithCallback(((Activity) activity).getResources().getString(R.string.ja),
                                (Activity) activity, new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {
                                        UserSession.clear();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                });
                    } else if (msg.contains("failed to connect to")) {
                        // Connection errors get a generic message instead of the raw text.
                        requestFailure("获取数据失败");
                    } else {
                        requestFailure(this.msg);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are shown regardless of showInfoWhenRequestFailure, and requestFailure
            // is not called.
            this.msg = "服务器返回数据出错！";
            this.activity.show("服务器返回数据出错！");
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses. It receives the data field after the rewrites; the default does
     * nothing.
     */
    public void successCallBack(String json) {
    }

    @Override
    public void saveUserVarsData(String varsInfo) {
        new StringBuilder().append("vars info = ").append(varsInfo);
        UserVarsBean userVarsInfo = new Gson().fromJson(varsInfo, UserVarsBean.class);
        if (userVarsInfo != null) {
            UserSession.saveUserVars(userVarsInfo);
            // Vars reporting a logged-out user start auto-login from the local cache.
            if (UserSession.getUserVars() != null && !UserSession.getUserVars().isLogined) {
                AutoLoginIntentService.startAutoLoginWithLocalCache();
            }
        }
    }

    @Override
    public void requestFailure(String msg) {
        // The failure toast appears only when showInfoWhenRequestFailure is set.
        if (showInfoWhenRequestFailure)
            ToastUtil.showToast(msg);
    }

    public String getInfo() {
        return this.msg;
    }
}
