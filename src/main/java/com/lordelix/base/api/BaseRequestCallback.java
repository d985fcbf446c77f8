/*
 * Parses the server's JSON reply and stores its vars object in the user session when one is
 * present. It then passes the data text to successCallBack for subclasses to handle. A status of
 * zero or less, or text that fails to parse, goes to requestFailure, which here only logs. Start,
 * offline and finish do nothing.
 */
package com.lordelix.base.api;

import android.text.TextUtils;

import com.lordelix.base.listener.RequestListener;
import com.lordelix.base.util.DebugLog;
import com.lordelix.common2.JsonStringFixer;
import com.lordelix.model.UserVarsBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import app.ui.UserSession;

public class BaseRequestCallback implements RequestListener {
    public static final String TAG = BaseRequestCallback.class.getSimpleName();


    @Override
    public void requestStart() {

    }

    @Override
    public void requestSuccess(String result) {
        result = JsonStringFixer.quoteDataValues(result);
        DebugLog.error(TAG, "SEERVER DATA =" + result);
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status", 0);
            // A missing status counts as 0, so such a reply fails with its info text or, without
            // info, a default server-busy message.
            if (status > 0) {
                String dataString = object.optString("data");
                String varsString = object.optString("vars");

                if (!TextUtils.isEmpty(varsString)) {
                    saveUserVarsData(varsString);
                }
                // Exact-text rewrites turn "page":[] and "page":"" into "page":{}, and
                // "last_time":[] into "last_time":{}, so these keys reach subclasses as objects;
                // only this exact spacing is matched.
                dataString = dataString.replace("\"page\":[]", "\"page\":{}")
                        .replace("\"page\":\"\"", "\"page\":{}")
                        .replace("\"last_time\":[]", "\"last_time\":{}");

                successCallBack(dataString);

            } else {
                requestFailure(object.optString("info", "服务器繁忙，请稍后再试！"));
            }
        } catch (JSONException e) {
            requestFailure("服务器返回数据出错！");
            DebugLog.error("解析失败", e.getMessage());
        }
    }

    @Override
    public void requestFailure(String msg) {
        DebugLog.error("请求失败", msg);
    }

    @Override
    public void requestOffLine() {

    }

    @Override
    public void requestFinish() {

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
        // Gson returns null for JSON null or empty input, and in that case nothing is saved.
        if (bean != null) {
            UserSession.saveUserVars(bean);
        }
    }
}
