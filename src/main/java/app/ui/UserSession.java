package app.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.model.UserVarsBean;

/**
 * The signed-in user: the login status (session key) and the user vars every reply carries. Both
 * are kept in the preferences, so they survive a restart, and held in memory for the running
 * application.
 */
public class UserSession {

    private static final String LOGIN_STATUS_KEY = "userLoginStatus";
    private static final String USER_VARS_KEY = "userVars";

    private static UserLoginStatusBean loginStatus;
    private static UserVarsBean userVars;
    /**
     * The application whose stored session the fields above hold; another one reads it again.
     */
    private static BaseApplication loadedFor;

    /**
     * Reads the stored login status and user vars again.
     */
    public static synchronized void refresh() {
        Gson gson = new Gson();
        loginStatus = gson.fromJson(PrefsUtil.getString(LOGIN_STATUS_KEY), UserLoginStatusBean.class);
        userVars = gson.fromJson(PrefsUtil.getString(USER_VARS_KEY), UserVarsBean.class);
        loadedFor = BaseApplication.getInstance();
    }

    /**
     * Null until a session key was ever stored; after a logout it holds no key and isLogined false.
     */
    public static synchronized UserLoginStatusBean getLoginStatus() {
        load();
        return loginStatus;
    }

    /**
     * Stores the session key; a non-empty key means logged in, null or empty means logged out.
     */
    public static synchronized void setSessionKey(String sessionKey) {
        load();
        UserLoginStatusBean status = new UserLoginStatusBean();
        status.sessionKey = TextUtils.isEmpty(sessionKey) ? null : sessionKey;
        status.isLogined = !TextUtils.isEmpty(sessionKey);
        PrefsUtil.putString(LOGIN_STATUS_KEY, new Gson().toJson(status));
        loginStatus = status;
    }

    /**
     * The vars of the last reply that carried them; null before any.
     */
    public static synchronized UserVarsBean getUserVars() {
        load();
        return userVars;
    }

    /**
     * Stores the user vars; null forgets them.
     */
    public static synchronized void saveUserVars(UserVarsBean vars) {
        load();
        if (vars == null) {
            PrefsUtil.remove(USER_VARS_KEY);
        } else {
            PrefsUtil.putString(USER_VARS_KEY, new Gson().toJson(vars));
        }
        userVars = vars;
    }

    /**
     * Logs out locally: the session key and the user vars are both forgotten.
     */
    public static synchronized void clear() {
        setSessionKey(null);
        saveUserVars(null);
    }

    private static void load() {
        if (loadedFor == null || loadedFor != BaseApplication.getInstance()) {
            refresh();
        }
    }
}
