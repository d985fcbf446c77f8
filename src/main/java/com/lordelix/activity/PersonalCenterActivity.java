/*
 * Shows the member's personal center: profile name, ID, avatar and account figures fetched from
 * the member_home endpoint, plus entries that open order, coupon, point, gift, red-envelope,
 * balance and invite screens. Data is requested again on every onResume, on the reload button, and
 * when a refresh or daily sign-in broadcast arrives. PersonalInfoCallback receives the reply, and
 * bindPersonalInfo fills the views from a PersonalInfoBean. Changing the avatar runs photo
 * capture, then a crop started with request 2555, then a confirm dialog in onActivityResult, then
 * the upload in uploadAvatar. The receiver registered in onCreate is unregistered in onDestroy,
 * and back broadcasts a switch to the first page tab instead of finishing.
 */
package com.lordelix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.activity.exchangeGift.MyGiftListActivity;
import com.lordelix.activity.mallRebate.MyCouponActivity;
import com.lordelix.activity.personalCenter.AccontBalanceActivity;
import com.lordelix.activity.personalCenter.MyPointActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.activity.personalCenter.RedPackageTypesActivity;
import com.lordelix.base.activity.PhotoCaptureActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DialogUtils;
import app.ui.ImageUtils;
import app.ui.HotPicJumper;
import com.lordelix.model.personalCenter.PersonalInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import com.lordelix.base.common.Constant;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

public class PersonalCenterActivity extends PhotoCaptureActivity {

    public static boolean needRefresh = false;

    public static final String TAG = PersonalCenterActivity.class.getSimpleName();

    // 用户昵称
    @ViewInject(R.id.userName)
    private TextView userNameView;
    // 用户ID
    @ViewInject(R.id.userId)
    private TextView userIdView;
    // 用户头像
    @ViewInject(R.id.userPhoto)
    private ImageView userPhotoView;
    // 账户余额
    @ViewInject(R.id.balanceAccount)
    private TextView balanceView;
    // 我的订单
    @ViewInject(R.id.myOrders)
    private TextView ordersView;
    // 我的抵用券
    @ViewInject(R.id.myCoupons)
    private TextView couponsView;
    // 我的积分
    @ViewInject(R.id.myPoints)
    private TextView pointsView;
    // 我的礼品
    @ViewInject(R.id.myGifts)
    private TextView giftsView;
    // 我的红包
    @ViewInject(R.id.myRedEnvelops)
    private TextView envelopesView;
    // 我的邀请奖励
    @ViewInject(R.id.invatePrizes)
    private TextView invitePrizesView;

    @ViewInject(R.id.userSetting)
    private LinearLayout userSettingLayout;
    @ViewInject(R.id.setting)
    private ImageView settingView;

    // 内容部分
    @ViewInject(R.id.contentFrame)
    ScrollView contentScroll;
    // 重新加载布局
    @ViewInject(R.id.reloadFrame)
    RelativeLayout reloadLayout;

    // 刷新广播
    private RefreshReceiver refreshReceiver;

    // 个人信息
    PersonalInfoBean personalInfo;
    private DialogHelper dialogHelper;

    // 头像配置参数
    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ViewUtils.inject(this);
        initListeners();
        dialogHelper = new DialogHelper();
        // Avatar options show a loading image and a failure image for an empty or failed URI,
        // cache in memory and on disk, and decode as RGB_565, which takes 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.pic_loading)
                .showImageForEmptyUri(R.mipmap.pic_load_failure).showImageOnFail(R.mipmap.pic_load_failure)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // 注册广播
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lordelix.action.ACTION_REFRESH_DATA");
        // Both actions lead to the same reload in RefreshReceiver.
        intentFilter.addAction("everyday_sign_success");// 签到
        AppUtils.registerNotExported(PersonalCenterActivity.this, refreshReceiver, intentFilter);
    }

    /**
     * 帮助、用户头像、余额账户、我的订单、 我的抵用券、我的积分、我的礼品、我的红包、邀请奖励、重新加载
     *
     * @param view
     */
    @OnClick({R.id.myService, R.id.userPhoto, R.id.balanceAccountFrame,
            R.id.myOrdersFrame, R.id.myCouponsFrame, R.id.myPointsFrame,
            R.id.myGiftsFrame, R.id.myRedEnvelopsFrame,
            R.id.invatePrizesFrame, R.id.reloadBtn})
    public void click(View view) {
        Bundle extras = new Bundle();
        switch (view.getId()) {
            case R.id.myService:
                jumpToMyService(null);
                break;
            case R.id.userPhoto:
                // Starts the photo flow that later calls onPhotoFilePathReceived with the captured
                // file's path.
                showPhotoSheet();
                break;
            case R.id.balanceAccountFrame:
                jumpActivity(AccontBalanceActivity.class, true);
                break;
            case R.id.myOrdersFrame:
                jumpActivity(PersonalOrderActivity.class, true);
                break;
            case R.id.myCouponsFrame:
                extras.putBoolean("fromPersonalCenter", true);
                jumpActivity(MyCouponActivity.class, extras, true);
                break;
            case R.id.myPointsFrame:
                jumpActivity(MyPointActivity.class, true);
                break;
            case R.id.myGiftsFrame:
                extras.putBoolean("fromPersonalCenter", true);
                jumpActivity(MyGiftListActivity.class, extras, true);
                break;
            case R.id.myRedEnvelopsFrame:
                jumpActivity(RedPackageTypesActivity.class, true);
                break;
            case R.id.invatePrizesFrame:
                HotPicJumper.openInvitePage(this);
                break;
            // The reload button lets the user request the member data again.
            case R.id.reloadBtn:
                loadPersonalInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 加载个人信息
     */
    final void loadPersonalInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_type", "app");

        // The callback gets this activity twice, once for each of its two constructor parameters.
        NetRequest.post(this,
                Constant.getMemberServiceUrl() + "member_home",
                new PersonalInfoCallback(this, this), params);
    }

    /**
     * 绑定数据
     *
     * @param info
     */
    void bindPersonalInfo(PersonalInfoBean info) {
        // amount_total is passed to setValueText as is, so it must not be null. The other counts
        // are joined to a label first, so a null count becomes the text "null" rather than
        // failing.
        userNameView.setText(info.user_name);
        userIdView.setText(info.uid);
        setValueText(balanceView, info.amount_total);
        // A label followed by "0" is cleared by setValueText, as long as the label has no digit
        // 1-9, while a label followed by "3" is shown.
        setValueText(ordersView,
                getResources().getString(R.string.waitForRebate)
                        + info.uncheck_order_count);
        setValueText(couponsView,
                getResources().getString(R.string.notExpire)
                        + info.my_coupons_exchange_count);
        setValueText(pointsView, getResources().getString(R.string.avaiable)
                + info.amount_score_trade);
        setValueText(giftsView, getResources().getString(R.string.onExchange)
                + info.my_gift_exchange_count);
        setValueText(envelopesView, getResources()
                .getString(R.string.waittingPackage) + info.angpow_count);
        invitePrizesView.setText(info.invite_text);

        // 头像
        if (!TextUtils.isEmpty(info.avatar)) {
            ImageLoader.getInstance().displayImage(info.avatar, userPhotoView, displayOptions);
        }
    }

    /**
     * 设置value文字
     *
     * @param view
     * @param valueText
     */
    public void setValueText(TextView view, String valueText) {
        // Text without any non-zero digit is shown as empty. For example "0" and "0.00" clear
        // the view, while "10" and "25" are shown as is. valueText must not be null.
        if (valueText.matches("(?s).*[1-9].*")) {
            view.setText(valueText);
        } else {
            view.setText("");
        }
    }

    @Override
    protected void onResume() {
        // Runs on the first resume as well, so the data is loaded right after onCreate without a
        // separate call.
        loadPersonalInfo();
        super.onResume();
    }

    /**
     * 初始化监听器
     */
    public void initListeners() {
        // 按钮监听
        userSettingLayout
                .setOnClickListener(new MySettingClickListener(this));
        // The settings row and the settings icon get different listeners.
        settingView
                .setOnClickListener(new PersonalInfoClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    // 拍照文件路径
    @Override
    public void onPhotoFilePathReceived(String photoFilePath) {
        DebugLog.error(TAG, "photoFilePath = " + photoFilePath);

        Bundle extras = new Bundle();
        extras.putString("path", photoFilePath);
        // Request code 2555 is the one onActivityResult checks for the crop result.
        ImageUtils.startCropActivity(this, photoFilePath, -1, 2555, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored; for an OK crop result, data is read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2555) {
                // The crop screen reports success through the boolean extra "result"; false shows
                // an error toast.
                if (data.getBooleanExtra("result", false)) {
                    showAvatarConfirm();
                } else {
                    Toast.makeText(this, "剪切图片出错!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // 弹出头像设置确认
    protected void showAvatarConfirm() {
        DialogUtils.showCustomConfirmDialog("修改头像", "是否修改头像？",
                getResources().getString(R.string.cancel), getResources()
                        .getString(R.string.confirm), this,
                new PersonalDialogCancelListener(this), new PersonalDialogConfirmListener(this));
    }

    /**
     * 上传头像
     */
    final void uploadAvatar() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Requires a logged-in status, since the session key is read without a null check.
        params.put("session_key", UserSession.getLoginStatus().sessionKey);

        // The progress dialog is shown before the request; AvatarUploadCallback receives this
        // activity to handle the reply.
        this.createDialog();
        mAlertDialog.show();

        NetRequest.post(this,
                Constant.getMemberServiceUrl() + "avatar_url", new AvatarUploadCallback(this), params);

    }

    @Override
    public void onBackPressed() {
        // Sends the same first-page tab change as the mall page, so back from here returns to the
        // first tab inside the group.
        Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
        intent.putExtra("tabId", R.id.tabFristPage);
        sendBroadcast(intent);
    }

    // 刷新广播
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both refresh actions reload the member data in the same way.
            if (action.equals("com.lordelix.action.ACTION_REFRESH_DATA")) {
                loadPersonalInfo();
            } else if (action.equals("everyday_sign_success")) {
                loadPersonalInfo();
            }
        }
    }
}
