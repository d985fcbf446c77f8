package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * What the toolbar base screen (com.norvelix.androidbase.activity.BaseActivity) offers the list
 * pagers and views it hosts: view lookup, messages on one reused toast, and page jumps.
 */
public interface ActivityController {

    Toast getToast();

    <E extends View> E getView(int id);

    void show(String message);

    void show(int messageResId);

    void cancelToast();

    /**
     * True when logged in; otherwise opens the login screen and returns false.
     */
    boolean checkLogin(Context context);

    void jumpActivity(Class<? extends Activity> targetActivity, boolean needLogin);

    void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, boolean needLogin);

    void jumpActivity(Class<? extends Activity> targetActivity, int flags, boolean needLogin);

    void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, int flags, boolean needLogin);

    void jumpActivityForResult(Class<? extends Activity> targetActivity, int requestCode, boolean needLogin);

    void jumpActivityForResult(Class<? extends Activity> targetActivity, Bundle bundle, int requestCode, boolean needLogin);
}
