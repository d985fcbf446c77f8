package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordelix.newversion.model.bbs.AlertMessageBean;

import java.util.HashMap;

/**
 * What the base screens (BaseActivity, BaseAppCompatActivity) offer the views, adapters and
 * fragments they host: the login gate, page jumps that may require login first, messages and the
 * common dialogs.
 */
public interface LoginChecker {

    /**
     * True when logged in; otherwise opens the login screen and returns false.
     */
    boolean isLogin(Context context);

    /**
     * True when a session is held, without opening anything.
     */
    boolean isLogined(Context context);

    void jumpActivity(Class<? extends Activity> targetActivity, boolean needLogin);

    void jumpActivity(Class<? extends Activity> targetActivity, boolean needLogin, boolean clearTask);

    void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, boolean needLogin);

    void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, int flags, boolean needLogin);

    void jumpActivity(Class<? extends Activity> targetActivity, int flags, boolean needLogin);

    void jumpActivity(Intent intent);

    void jumpActivityForResult(Class<? extends Activity> targetActivity, int requestCode, boolean needLogin);

    void jumpActivityForResult(Class<? extends Activity> targetActivity, Bundle bundle, int requestCode, boolean needLogin);

    /**
     * The title bar's back button.
     */
    void jumpBack(View view);

    <E extends View> E getView(int id);

    void show(String message);

    void show(int messageResId);

    void showBindPhoneDialog();

    void jumpToMyService(HashMap<String, String> params);

    void showAppUpdateReadyDialog();

    void showCommonAlertDialog(AlertMessageBean alertMessageBean);
}
