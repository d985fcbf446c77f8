/*
 * Base activity that decides login state from the stored session and starts other screens with
 * optional login gating. It also ties push and analytics calls into the lifecycle. Each jump
 * method builds an Intent for the target class. When asked to check login, it starts the screen
 * only if isLogined passes; otherwise it returns without opening anything. Push start,
 * device-token setup and analytics pause and resume all wait until the "lawDialogPoped" preference
 * is true. The token is shared through BaseApplication.deviceToken and the "token" preference.
 */
package com.lordelix.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.newversion.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import com.lordelix.base.common.PrefsUtil;
import app.ui.UserSession;

public abstract class LordelixBaseActivity extends com.norvelix.androidbase.activity.BaseActivity {
    public static final String TAG = "LordelixBaseActivity";

    @Override
    public boolean checkLogin(Context context) {
        // Redirects with checkLogin false, because a login-checked jump would fail the same test
        // and start nothing.
        if (!isLogined(context)) {
            jumpActivity(LoginActivity.class, false);
            return false;
        }
        return true;
    }

    @Override
    public boolean isLogined(Context context) {
        UserLoginStatusBean userLoginStatusBean = UserSession.getLoginStatus();
        // A status object alone is not enough: a null status or an empty session key both count as
        // logged out.
        if (userLoginStatusBean == null || TextUtils.isEmpty(userLoginStatusBean.sessionKey)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转到对应的activity
     *
     * @param targetClass
     * @param checkLogin  是否需要去检查登录
     */
    @Override
    public void jumpActivity(Class<? extends Activity> targetClass, boolean checkLogin) {
        // With checking on and no session, the call returns quietly and the login screen is not
        // shown; callers that want that redirect use checkLogin.
        if (checkLogin) {
            if (isLogined(this)) {
                Intent intent = new Intent(this, targetClass);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, targetClass);
            // Matching is by simple name and happens only on the unchecked path, so any target
            // class called MainActivity gets these flags. NEW_TASK with CLEAR_TASK drops the
            // current back stack, so MainActivity becomes the task root.
            if (targetClass.getSimpleName().equals("MainActivity")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivityForResult(Class<? extends Activity> targetClass, int responseTag, boolean checkLogin) {
        if (checkLogin) {
            if (isLogined(this)) {
                startActivityForResult(new Intent(this, targetClass), responseTag);
            }
        } else {
            startActivityForResult(new Intent(this, targetClass), responseTag);
        }
    }

    @Override
    public void jumpActivityForResult(Class<? extends Activity> targetClass, Bundle bundle, int responseTag, boolean checkLogin) {
        if (checkLogin) {
            if (isLogined(this)) {
                Intent intent = new Intent(this, targetClass);
                intent.putExtras(bundle);
                startActivityForResult(intent, responseTag);
            }
        } else {
            Intent intent = new Intent(this, targetClass);
            intent.putExtras(bundle);
            startActivityForResult(intent, responseTag);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetClass, int flag, boolean needLogin) {
        if (needLogin) {
            if (isLogined(this)) {
                Intent intent = new Intent(this, targetClass);
                // setFlags replaces whatever flags the Intent had, so the caller's value is the
                // whole flag set, and the MainActivity case does not apply here.
                intent.setFlags(flag);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, targetClass);
            intent.setFlags(flag);
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetClass, Bundle b, boolean needLogin) {
        if (needLogin) {
            if (isLogined(this)) {
                Intent intent = new Intent(this, targetClass);
                intent.putExtras(b);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, targetClass);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetClass, Bundle b, int flag, boolean needLogin) {
        if (needLogin) {
            if (isLogined(this)) {
                Intent intent = new Intent(this, targetClass);
                intent.putExtras(b);
                intent.setFlags(flag);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, targetClass);
            intent.putExtras(b);
            intent.setFlags(flag);
            startActivity(intent);
        }
    }

    //生命周期****************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //友盟START
        if (PrefsUtil.getBoolean("lawDialogPoped")) {
            // Push start and token setup run each time the options menu is built, not in onCreate,
            // and only after the preference is set.
            PushAgent.getInstance(this).onAppStart();
            initUmengToken();
        }
        //友盟END

        getMenuInflater().inflate(R.menu.h, menu);
        return true;
    }

    public final void initUmengToken(){
        // The token is resolved in order: the in-memory value, then the stored "token" preference,
        // then the push registration id. A fetched id is stored only when it is non-empty, so an
        // empty id leaves deviceToken empty and the next call tries again. For example, with
        // nothing in memory and "abc" stored, deviceToken becomes "abc" without asking the push
        // agent.
        if (TextUtils.isEmpty(BaseApplication.deviceToken)) {
            if (TextUtils.isEmpty(PrefsUtil.getString("token"))) {
                BaseApplication.deviceToken = PushAgent.getInstance(this).getRegistrationId();
                if (!TextUtils.isEmpty(BaseApplication.deviceToken)) {
                    PrefsUtil.putString("token", BaseApplication.deviceToken);
                }
            } else {
                BaseApplication.deviceToken = PrefsUtil.getString("token");
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later getIntent calls return this newest Intent rather than the one that created the
        // activity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟START
        if (PrefsUtil.getBoolean("lawDialogPoped")) {
            MobclickAgent.onPause(this);
        }
        //友盟END

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟START
        if (PrefsUtil.getBoolean("lawDialogPoped")) {
            MobclickAgent.onResume(this);
        }
        //友盟END


    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    public void jumpToMain() {
        // The jump is unchecked, so jumpActivity adds the task-clearing MainActivity flags.
        jumpActivity(MainActivity.class, false);
    }

    public void jumpToMyService() {
        // Only shows a fixed message; no screen is started.
        show("GOTO My Service PAGE");

    }
    //***************************************************************************************
}
