/*
 * Base activity that keeps one lazily created loading dialog and sets up the action bar when a
 * title is given. showLoadingDialog builds the dialog on first use and then shows it. The dialog
 * is dismissed on request and in onDestroy.
 */
package com.lordelix.base.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.kt.activity.BindMobileNumberActivity;

import app.ui.LoadingDialog;
import app.ui.LoadingDialogView;

public class NetBaseActivity extends BaseActivity implements LoadingDialogView {

    public static final String TAG = "NetBaseActivity";
    public String title = "";
    public ActionBar actionBar;
    public Dialog loadingDialog;
    public boolean cancelable = false;
    public int loadingStyle = 0;

    @Override
    public Dialog createDialog() {
        // cancelable is read only when the dialog is first built, so changing it later does not
        // affect that dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(NetBaseActivity.this, R.style.an, cancelable);
        }
        return loadingDialog;
    }


    @Override
    public void dismmisLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    public void initActionBar() {
        actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);

            //显示title
            actionBar.setTitle(title);
            actionBar.setDisplayShowCustomEnabled(true);
            //set the action bar's color
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.cd));
            //set the left top icon which can be click
            actionBar.setLogo(R.mipmap.N7);
            actionBar.setHomeButtonEnabled(true);

        }


    }

    @Override
    public void showLoadingDialog() {
        createDialog();
        loadingDialog.show();
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title must be set before onCreate runs, for example in a field initializer; with an
        // empty title, the action bar is left untouched.
        if (!TextUtils.isEmpty(title)) {
            initActionBar();

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (loadingDialog != null
                && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showBindPhoneDialog() {
        // Opens the bind-number screen rather than a dialog, and asks jumpActivity to check login
        // first.
        jumpActivity(BindMobileNumberActivity.class, true);
    }
}
