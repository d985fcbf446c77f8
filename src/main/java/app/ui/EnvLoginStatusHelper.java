package app.ui;

import android.text.TextUtils;

import com.lordelix.base.common.Constant;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.model.UserVarsBean;

/**
 * Text for the hidden test menu: which environment the app talks to and who is signed in there.
 */
public class EnvLoginStatusHelper {

    public static String getStatusText() {
        UserLoginStatusBean status = UserSession.getLoginStatus();
        UserVarsBean vars = UserSession.getUserVars();
        boolean logined = status != null && status.isLogined && !TextUtils.isEmpty(status.sessionKey);
        StringBuilder text = new StringBuilder();
        text.append("环境: ").append(Constant.getProductType()).append('\n');
        text.append("公共接口: ").append(Constant.getPublicServiceUrl()).append('\n');
        text.append("会员接口: ").append(Constant.getMemberServiceUrl()).append('\n');
        text.append("登录状态: ").append(logined ? "已登录" : "未登录").append('\n');
        text.append("session_key: ").append(logined ? status.sessionKey : "").append('\n');
        text.append("用户ID: ").append(vars != null && vars.userid != null ? vars.userid : "");
        if (vars != null && !TextUtils.isEmpty(vars.username)) {
            text.append('\n').append("用户名: ").append(vars.username);
        }
        return text.toString();
    }
}
