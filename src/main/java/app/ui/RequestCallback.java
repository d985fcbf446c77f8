package app.ui;

import android.text.TextUtils;

import com.lordelix.model.UserVarsBean;
import com.lordelix.service.AutoLoginIntentService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonCallback without a screen: no loading dialog, and messages go to toasts. It reads the same
 * status/info/data/vars envelope and hands the data field to successCallBack. A non-empty info is
 * toasted on success unless showInfoWhenRequestSuccess is false; failures are toasted by
 * requestFailure unless a subclass overrides it.
 */
public class RequestCallback implements ApiCallback {
    public static final String TAG = RequestCallback.class.getSimpleName();

    /**
     * Holds the last info or error text, as returned by getInfo.
     */
    public String msg = "";
    public boolean showInfoWhenRequestSuccess = true;

    public RequestCallback() {
    }

    public RequestCallback(boolean showInfoWhenRequestSuccess) {
        this.showInfoWhenRequestSuccess = showInfoWhenRequestSuccess;
    }

    @Override
    public void requestSuccess(String result) {
        result = ResponseDecoder.decode(result);
        try {
            JSONObject object = new JSONObject(result);
            // A missing status reads as 0 and takes the failure path.
            int status = object.optInt("status", 0);
            msg = object.optString("info", "服务器繁忙，请稍后再试！");
            String data = object.optString("data");
            if (status > 0) {
                String vars = object.optString("vars");
                if (!TextUtils.isEmpty(vars)) {
                    saveUserVarsData(vars);
                }
                if (!TextUtils.isEmpty(msg) && showInfoWhenRequestSuccess) {
                    ToastUtil.showToast(msg);
                }
                successCallBack(data.replace("\"page\":[]", "\"page\":{}").replace("\"page\":\"\"", "\"page\":{}")
                        .replace("\"last_time\":[]", "\"last_time\":{}"));
            } else {
                // On changed_pwd the session is cleared before the failure is reported.
                if ("changed_pwd".equals(data)) {
                    UserSession.clear();
                    UserSession.saveUserVars(null);
                }
                if (TextUtils.isEmpty(data) && msg.contains("failed to connect to")) {
                    requestFailure("获取数据失败");
                } else {
                    requestFailure(msg);
                }
            }
        } catch (JSONException e) {
            msg = "服务器返回数据出错！";
            ToastUtil.showToast(msg);
            e.printStackTrace();
        }
    }

    @Override
    public void requestFailure(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * Receives the data field after the page and last_time rewrites; the default does nothing.
     */
    @Override
    public void successCallBack(String result) {
    }

    @Override
    public void saveUserVarsData(String varsInfo) {
        UserVarsBean userVarsInfo = new Gson().fromJson(varsInfo, UserVarsBean.class);
        if (userVarsInfo != null) {
            UserSession.saveUserVars(userVarsInfo);
            // Vars reporting a logged-out user start auto-login from the local cache.
            if (UserSession.getUserVars() != null && !UserSession.getUserVars().isLogined) {
                AutoLoginIntentService.startAutoLoginWithLocalCache();
            }
        }
    }

    public String getInfo() {
        return msg;
    }
}
