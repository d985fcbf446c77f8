/*
 * Shows the member's email, phone and withdrawal account, opens the screens that edit them, and
 * lets the member replace the avatar. onCreate binds the views and shows any known avatar.
 * onResume calls loadData each time the screen comes to the front, so the labels refresh after
 * returning from an edit screen; the parsed PersonalInfo is kept in a field and later handed to
 * the email screen. The avatar change runs through the inherited photo hooks into a crop request
 * with code 2555, then onActivityResult, a confirm dialog and the two-step uploadAvatar. A hidden
 * ten-tap toggle switches crash logging on or off in preferences.
 */
package com.lordelix.activity.personalCenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.PhotoCaptureActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.personalCenter.AvatarUrlBean;
import com.lordelix.model.personalCenter.PersonalInfo;
import com.lordelix.model.personalCenter.UserAvatarUploadResultBean;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;

import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.ImageUtils;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.ApiCallback;
import app.ui.UserSession;
import com.lordelix.base.common.AppConfig;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends PhotoCaptureActivity {

    public final static String TAG = PersonalInfoActivity.class.getSimpleName();
    public TextView phoneText;
    public TextView emailText;
    public TextView accountText;
    public TextView crashLogToggle;
    public RelativeLayout emailLayout;
    public RelativeLayout phoneLayout;
    public RelativeLayout drawingAccountLayout;
    public RelativeLayout contactLayout;
    public RelativeLayout passwordLayout;
    public RelativeLayout avatarLayout;
    public CircleImageView avatarView;
    /**
     * Last profile parsed by loadData; null until the first successful response arrives.
     */
    public PersonalInfo personalInfo;
    public CommonTitleBar titleBar;
    /**
     * Taps on the crash-log toggle since the last switch; it goes back to 0 on the tenth tap.
     */
    public int clickCount;
    /**
     * Avatar location shown at start, taken from the "avart" extra or else from the "avatar"
     * preference.
     */
    public String avatarPath;
    public ImageLoader3 imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        avatarLayout = findViewById(R.id.Bk);
        avatarView = findViewById(R.id.Vx);
        emailText = findViewById(R.id.H4);
        phoneText = findViewById(R.id.Dk);
        accountText = findViewById(R.id.Rr);
        emailLayout = findViewById(R.id.yk);
        phoneLayout = findViewById(R.id.Ak);
        drawingAccountLayout = findViewById(R.id.wk);
        contactLayout = findViewById(R.id.xk);
        passwordLayout = findViewById(R.id.zk);
        crashLogToggle = findViewById(R.id.L8);

        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        // Only one menu entry is added, so index 0 is the only index onMenuItemClick acts on.
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, getString(R.string.O4)));
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(index -> onMenuItemClick(index));
        titleBar.setMiddleTitle(getResources().getString(R.string.p6));

        // The intent extra takes priority and the cached preference is read only when the extra is
        // empty; if both are empty, avatarView is left as the layout set it.
        avatarPath = getIntent().getStringExtra("avart");
        imageLoader = new ImageLoader3();
        if (!TextUtils.isEmpty(avatarPath))
            imageLoader.displayImage(avatarView, avatarPath);
        else {
            String avatarCache = PrefsUtil.getString("avatar", "");
            if (!TextUtils.isEmpty(avatarCache)) {
                avatarPath = avatarCache;
                imageLoader.displayImage(avatarView, avatarPath);
            }
        }
        bindClickListeners();
    }

    /**
     * Index 0 opens the orders screen; any other index does nothing.
     */
    private void onMenuItemClick(int index) {
        switch (index) {
            case 0:
                jumpActivity(PersonalOrderActivity.class, true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the labels after returning from
        // the email, phone or account screens.
        loadData();
    }

    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        // Only device_type is sent; on success the JSON reply is parsed into PersonalInfo.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "personal_info"/*后台接口*/,

                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String response) {
                        Gson gson = new Gson();
                        // Kept in the field so onEmailClick can pass it on; a null parse result
                        // leaves the labels unchanged.
                        personalInfo = gson.fromJson(response, PersonalInfo.class);
                        if (personalInfo != null)
                            showPersonalInfo(personalInfo);
                    }

                    @Override
                    public void requestFailure(String responses) {
                        // Failure handling is left entirely to NetRequestCallback.
                        super.requestFailure(responses);
                    }

                }, params);
    }

    private void onEmailClick(View view) {
        Bundle args = new Bundle();
        // Passes whatever loadData last stored, which is still null if no response has arrived
        // yet.
        args.putSerializable("personalInfo", personalInfo);
        jumpActivity(PersonalEmailActivity.class, args, true);
    }

    private void onPhoneClick(View view) {
        jumpActivity(BindingPhoneActivity.class, true);
    }

    private void onDrawingAccountClick(View view) {
        jumpActivity(DrawingAccountActivity.class, true);
    }

    private void onContactClick(View view) {
        jumpActivity(ContactInfoActivity.class, true);
    }

    private void onPasswordClick(View view) {
        jumpActivity(PassWordActivity.class, true);
    }

    // 连续点击10次切换异常捕获日志的开关，关闭时删除已有日志
    private void toggleCrashLog(View view) {
        // Because the counter resets at ten, taps 1 to 9 do nothing, tap 10 flips the flag and tap
        // 20 flips it back.
        clickCount++;
        if (clickCount == 10) {
            clickCount = 0;
            boolean isOpen = PrefsUtil.getBoolean("createCrashLog");
            if (isOpen) {
                PrefsUtil.putBoolean("createCrashLog", false);
                show("关闭异常捕获日志，请重新启动app");
                // Only files directly inside the log directory are deleted; a missing directory, a
                // plain file or an empty or failed listing skips deletion.
                File crashLogDir = new File(AppConfig.crashLogDir);
                if (crashLogDir.exists()) {
                    if (crashLogDir.isDirectory()) {
                        File[] logs = crashLogDir.listFiles();
                        if (logs != null && logs.length > 0) {
                            for (File log : logs) {
                                log.delete();
                            }
                        }
                    }
                }
            } else {
                PrefsUtil.putBoolean("createCrashLog", true);
                show("开启异常捕获日志，请重新启动app");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 2555, the code both photo hooks use for
        // cropping, is handled; cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == 2555) {
            // A true "result" extra leads to the confirm dialog; false or absent shows the crop
            // error toast.
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                showAvatarDialog();
            } else
                Toast.makeText(this, "剪切图片出错!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each row delegates to its own handler; the avatar row calls the inherited onAvatarClick, and
     * the chosen photo later arrives in onPhotoFilePathReceived or onPhotoUriReceived.
     */
    public void bindClickListeners() {

        Bundle args = new Bundle();
        args.putSerializable("personalInfo", personalInfo);
        emailLayout.setOnClickListener(view -> onEmailClick(view));
        phoneLayout.setOnClickListener(view -> onPhoneClick(view));
        drawingAccountLayout.setOnClickListener(view -> onDrawingAccountClick(view));
        contactLayout.setOnClickListener(view -> onContactClick(view));
        passwordLayout.setOnClickListener(view -> onPasswordClick(view));
        crashLogToggle.setOnClickListener(view -> toggleCrashLog(view));
        avatarLayout.setOnClickListener(view -> onAvatarLayoutClick(view));
    }

    private void onAvatarLayoutClick(View view) {
        onAvatarClick();
    }

    /**
     * A checked flag must equal the string "1" for the value to show plain; any other value, null
     * included, appends "(未绑定)". For example, a mobile number with mobile_checked "0" shows the
     * number followed by "(未绑定)". An empty email shows a string resource, an empty mobile shows
     * "未设置".
     */
    public void showPersonalInfo(PersonalInfo info) {
        String email = info.email;
        String mobile = info.mobile;
        String account_id = info.account_id;
        String email_checked = info.email_checked;
        String mobile_checked = info.mobile_checked;

        //已填写邮箱就显示具体的邮箱地址，没有就显示提示文字
        if (!TextUtils.isEmpty(email)) {
            if ("1".equals(email_checked)) emailText.setText(email);
            else emailText.setText(email + "(未绑定)");
        } else {
            emailText.setText(getResources().getString(R.string.z5));
        }

        //已经填写手机就显示具体的手机号码，没有就显示“未设置”
        if (!TextUtils.isEmpty(mobile)) {
            if ("1".equals(mobile_checked)) phoneText.setText(mobile);
            else phoneText.setText(mobile + "(未绑定)");
        } else {
            phoneText.setText("未设置");
        }

        //已经填写提现账户就显示具体的提现账户，没有就显示“未设置提现账户”
        if (!TextUtils.isEmpty(account_id)) {
            accountText.setText(account_id);
        } else {
            accountText.setText("未设置提现账户");
        }
    }

    /**
     * The first action does nothing and the second starts uploadAvatar, which sends the file at
     * AppConfig.tempImageFile.
     */
    public void showAvatarDialog() {
        DialogHelper.showFourLineDialog("修改头像", "是否修改头像？", getResources().getString(R.string.cj), getResources().getString(R.string.dp),
                PersonalInfoActivity.this, () -> doNothing(), () -> confirmAvatarUpload());

    }

    /**
     * Empty handler passed as the dialog's first action.
     */
    public static void doNothing() {

    }

    private void confirmAvatarUpload() {
        uploadAvatar();
    }

    /**
     * The upload has two steps. First it asks "avatar_url" for an upload URL using the session
     * key, then it posts the file at AppConfig.tempImageFile to that URL. The progress dialog
     * opens before the first request and is dismissed on the failure and result paths.
     */
    public final void uploadAvatar() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The session key of the current login status authorises the request for an upload URL.
        params.put("session_key", UserSession.getLoginStatus().sessionKey);
        // createDialog builds mAlertDialog before it is shown; both come from the base activity.
        createDialog();
        mAlertDialog.show();
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "avatar_url",
                new RequestCallback() {
                    @Override
                    public void requestFailure(String responses) {
                        mAlertDialog.dismiss();
                    }

                    @Override
                    public void successCallBack(String response) {
                        Gson gson = new Gson();
                        // Only the url field of the reply is used, as the target of the file
                        // upload.
                        AvatarUrlBean avatarUrl = gson.fromJson(response, AvatarUrlBean.class);
                        if (avatarUrl != null) {
                            RequestParams paramMap = new RequestParams();
                            // Common request params are filled into a RequestParams, then copied
                            // name by name into a plain map because uploadFile takes a HashMap.
                            AppUtils.addCommonParams(PersonalInfoActivity.this, paramMap);
                            File file = new File(AppConfig.tempImageFile);
                            HashMap<String, String> fileParams = new HashMap<String, String>();
                            for (NameValuePair pair : paramMap.getBodyParams()) {
                                fileParams.put(pair.getName(), pair.getValue());
                            }
                            HttpHelper.uploadFile(PersonalInfoActivity.this, avatarUrl.url, file, fileParams, new ApiCallback() {
                                @Override
                                public void requestProgress(long total, long progress) {

                                }

                                @Override
                                public void requestStart() {

                                }

                                @Override
                                public void requestFailure(String responses) {
                                    // Upload failure shows the generic message from resource Tc
                                    // and closes the progress dialog.
                                    show(R.string.Tc);
                                    mAlertDialog.dismiss();
                                }

                                @Override
                                public void successCallBack(String response) {
                                    // Reuses the Gson from the outer callback. A status of "1"
                                    // shows data as the new avatar; any other status shows the
                                    // server's info text, or the Tc message when info is empty.
                                    UserAvatarUploadResultBean resultBean = gson.fromJson(response, UserAvatarUploadResultBean.class);
                                    if (resultBean != null) {
                                        if (resultBean.status.equals("1")) {
                                            imageLoader.displayImage(avatarView, resultBean.data);
                                        } else {
                                            if (!TextUtils.isEmpty(resultBean.info))
                                                show(resultBean.info);
                                            else
                                                show(R.string.Tc);
                                        }
                                    } else {
                                        show(R.string.Tc);
                                    }
                                    // Dismissed after every branch of the upload reply.
                                    mAlertDialog.dismiss();
                                }

                                @Override
                                public void requestFinish() {
                                }

                                @Override
                                public void requestOffLine() {
                                }
                            });
                        }
                    }
                }, params);

    }


    @Override
    public void onPhotoFilePathReceived(String filePath) {
        // Both photo hooks start the crop with request code 2555, matched in onActivityResult;
        // this one passes a file path with false as the last argument, while onPhotoUriReceived
        // passes the URI string with true.
        ImageUtils.startCropActivity(PersonalInfoActivity.this, filePath, 100, 2555, false);
    }

    @Override
    public void onPhotoUriReceived(Uri uri) {
        //进行图像剪切
        ImageUtils.startCropActivity(PersonalInfoActivity.this, uri.toString(), 100, 2555, true);
    }

}
