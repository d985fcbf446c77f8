/*
 * Base activity on the network layer that supplies error, loading and content views to its parent.
 * Like its sibling, it reads login state from the session and starts other screens with optional
 * login gating. onCreate starts push before the parent's setup, resolves the device token
 * afterwards, and then calls showContent. Analytics pause and resume still wait for the
 * "lawDialogPoped" preference, as they do in the sibling. Jump methods start the target only when
 * login checking is off or isLogined passes.
 */
package com.lordelix.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.newversion.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import com.lordelix.base.common.PrefsUtil;
import app.ui.UserSession;

/**
 * Counterpart of LordelixBaseActivity on the network base. Here push start and token setup happen in
 * onCreate and are not gated by the law-dialog preference.
 */
public abstract class LordelixNetBaseActivity extends com.norvelix.androidbase.activity.NetBaseActivity {
    public static final String TAG = "LordelixNetBaseActivity";

    @Override
    public View createErrorView() {
        // The view is inflated without a parent and returned for the base class to use. The retry
        // button hands the reload to onReload.
        View view = LayoutInflater.from(this).inflate(R.layout.n0, null);
        TextView tvFailedReason = (TextView) view.findViewById(R.id.ud);
        TextView btnRetry = (TextView) view.findViewById(R.id.qo);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button hands the reload to the screen's onReload.
                onReload();
            }
        });
        return view;
    }


    @Override
    public void showDefaultMessage() {
        // The default message is a fixed string resource.
        show(R.string.Y4);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.o0, null);
    }

    /**
     * A spinner centred in the loading panel.
     */
    @Override
    public View createLoadingView() {
        // Wrapping the ProgressBar in a FrameLayout with CENTER gravity keeps the spinner in the
        // middle whatever size the frame is given.
        FrameLayout frame = new FrameLayout(this);
        frame.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    public boolean checkLogin(Context context) {
        if (!isLogined(context)) {
            // The redirect skips the login check, since a checked jump would start nothing while
            // logged out.
            jumpActivity(LoginActivity.class, false);
            return false;
        }
        return true;
    }

    @Override
    public boolean isLogined(Context context) {
        UserLoginStatusBean userLoginStatusBean = UserSession.getLoginStatus();
        // Logged in means a status exists and its session key is non-empty.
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
        if (checkLogin) {
            // Without a session this returns without starting anything or showing the login
            // screen.
            if (isLogined(this)) {
                Intent intent = new Intent(this, targetClass);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, targetClass);
            // This applies only on the unchecked path and matches any class whose simple name is
            // MainActivity. It clears the back stack so MainActivity becomes the task root.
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
                // setFlags overwrites existing flags instead of adding to them.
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
        // Push start runs before super.onCreate, ahead of anything the parent does during
        // creation.
        PushAgent.getInstance(this).onAppStart();

        super.onCreate(savedInstanceState);

        // Token setup runs after the parent has created the activity, and showContent is called
        // last.
        initUmengToken();
        showContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Unlike the sibling base, menu creation here does no push work.
        getMenuInflater().inflate(R.menu.h, menu);
        return true;
    }


    public final void initUmengToken(){
        // The lookup order is: memory, then the "token" preference, then the push registration id.
        // The fetched id is saved only when non-empty, so an empty id is retried on the next call.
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
        super.onNewIntent(intent);
        // Calling super and then setIntent makes later getIntent calls see the new Intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟START
        if (PrefsUtil.getBoolean("lawDialogPoped")) {
            // Pause and resume use the same preference check, so analytics sees matched pairs only
            // while the preference value stays the same between them.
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
        // The jump is unchecked, so the task-clearing flags for MainActivity apply.
        jumpActivity(MainActivity.class, false);
    }

    public void jumpToMyService() {
        show("GOTO My Service PAGE");

    }
    //***************************************************************************************
}
