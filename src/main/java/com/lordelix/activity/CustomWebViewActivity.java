/*
 * Hosts a web page and gives its script a JavaScript bridge for closing the screen, jumping to
 * other screens, starting a share and asking for an image upload. Each page start is checked, and
 * a Taobao order-detail URL turns the title area into a button; that button posts the order id and
 * shows the reply in one full-width dialog shared by every popup here. A share fills the user id
 * into the share URL, swaps the GHSHAREWEBID placeholder for a platform tag, and hands the result
 * to a Umeng ShareAction. A successful share posts a callback URL, and its reply may open a reward
 * dialog. An upload runs from the picker or camera through onActivityResult to a multipart POST,
 * and the server's image path is passed back to the page by script.
 */
package com.lordelix.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lordelix.R;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.dialog.ShareRewardDialog;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.HotPic;
import com.lordelix.model.ShareRewardDialogDataBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.TaobaoRebateInfoGroupBean;
import com.lordelix.model.TaobaoRebateInfoItemBean;
import com.lordelix.model.TaobaoRebateIntroBean;
import com.lordelix.model.personalCenter.UserAvatarUploadResultBean;
import com.lordelix.model.taobaoRebate.TaobaoQueryOrderBean;
import com.lordelix.newversion.model.ActivityStackInfoBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.ui.ActivityStackManager;
import app.ui.ApkFileVerifier;
import app.ui.PermissionUtil;
import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.DownloadCallback;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageUtils;
import app.ui.NetRequestCallback;
import app.ui.PermissionCallback;
import app.ui.PhotoResultListener;
import app.ui.RebateInfoAdapter;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;
import app.ui.UserSession;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.lordelix.base.common.AppConfig;

/**
 * Implements PhotoResultListener so that a picked or captured photo ends up in
 * onPhotoFilePathReceived, which uploads it. Most state here sits in public fields that the
 * bridge, the dialogs and the share steps all read and write: the upload target, the share bean,
 * the single order dialog and the pending order id.
 */
public class CustomWebViewActivity extends CustomWebViewBaseActivity implements PhotoResultListener {
    public static final String TAG = "CustomWebViewActivity";
    public static final Log LOG = LogFactory.getLog(CustomWebViewActivity.class);

    public static CookieManager cookieManager = null;

    public class AndroidJsInterface {

        @JavascriptInterface
        public void closePage() {
            // Closes after a 500 ms delay by posting to closeHandler. That handler was created on
            // the main thread, so the stack cleanup and finish() run there and not on the bridge
            // thread.
            closeHandler.sendEmptyMessageDelayed(1, 500);
        }

        @JavascriptInterface
        public void closePageAndSendBroadcast(String actionName) {
            // The broadcast is sent at once, while the close waits 500 ms, so any receiver gets
            // the action before this screen finishes.
            closeHandler.sendEmptyMessageDelayed(1, 500);
            Intent intent = new Intent(actionName);
            sendBroadcast(intent);
        }

        @JavascriptInterface
        public void getTaobaoOrderNumberInfo() {
            // The UI thread is needed because onBackPressed and the activity start must run there.
            // Setting the refresh flag on PersonalOrderActivity before leaving means that screen
            // reloads its orders when it shows again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpActivity(TaobaoOrderCheckWebViewActivity.class, true);
                    PersonalOrderActivity.needRefresh = true;
                    onBackPressed();

                }
            });
        }

        @JavascriptInterface
        public void hideRefresFrame() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // bottomContainer comes from the base activity; once hidden here, nothing in
                    // this class shows it again.
                    bottomContainer.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Parses the page's JSON into a HotPic and routes on link_type. A null bean or an empty
         * link_type does nothing. The failure callbacks below call back into the page by the
         * function name the page gave in failed_call_back.
         */
        @JavascriptInterface
        public void hotPicJumper(String json) {
            Gson gson = new Gson();
            HotPic bean = gson.fromJson(json, HotPic.class);
            if (bean != null && !TextUtils.isEmpty(bean.link_type)) {


                // open_taobao path. If the Taobao app is installed and app_url is set, this screen
                // leaves the stack, closes after 50 ms, and opens app_url in the app only when
                // isLogin is true. Otherwise, when url is set, the web version loads in this same
                // WebView and the screen stays open.
                if (bean.link_type.equals("open_taobao")) {
                    // 淘宝跳转
                    if (AppUtils.isPackageInstalled(CustomWebViewActivity.this, "com.taobao.taobao")) {
                        if (!TextUtils.isEmpty(bean.app_url)) {
                            ActivityStackManager.removeActivity(CustomWebViewActivity.this.getClass().getCanonicalName());
                            closeHandler.sendEmptyMessageDelayed(1, 50);
                            // The close was already scheduled above, so when isLogin returns false
                            // this screen still closes, and no Taobao page is opened from here.
                            if (isLogin(CustomWebViewActivity.this)) {
                                LordelixApplication.openTaobaoPageWithAuth(CustomWebViewActivity.this,
                                        bean.app_url, Boolean.FALSE, null, null, null);
                            }

                        } else if (!TextUtils.isEmpty(bean.url)) {
                            loadUrlInWebView(bean.url);
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.url)) {
                            loadUrlInWebView(bean.url);
                        }
                    }


                } else if (bean.link_type.equals("taobao_auth")) {
                    // 跳转到授权网页
                    Bundle bundle = new Bundle();
                    // Passes url to CustomTBAuthWebViewActivity as the "url" extra, then closes
                    // this screen after the same 500 ms delay closePage uses.
                    bundle.putString("url", bean.url);
                    jumpActivity(CustomTBAuthWebViewActivity.class, bundle, true);
                    closeHandler.sendEmptyMessageDelayed(1, 500);

                } else if (bean.link_type.equals("lunch_app_by_scheme")) {
                    AppUtils.launchAppByScheme(CustomWebViewActivity.this, bean, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            // Runs only when the scheme launch fails. For example,
                            // failed_call_back "onFail" makes the page run "javascript:onFail();"
                            // with no arguments.
                            evaluateJavascriptOnUi("javascript:" + bean.failed_call_back + "();");
                        }
                    });
                } else if (bean.link_type.equals("open_miniprogram")) {
                    LordelixApplication.openWeixinMiniProgram(bean, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            // Same failure contract as the scheme launch: the page's named
                            // function is called with no arguments.
                            evaluateJavascriptOnUi("javascript:" + bean.failed_call_back + "();");
                        }
                    });
                } else {
                    // For these three link types the entry for this class is taken out of
                    // ActivityStackManager before the jump. Every other type keeps its entry, and
                    // all types, these three included, then go through HotPicJumper's default
                    // handling.
                    if (bean.link_type.equals("super_index") || bean.link_type.equals("super_type")
                            || bean.link_type.equals("taobao_index")) {
                        ActivityStackManager.removeActivity(CustomWebViewActivity.this.getClass().getCanonicalName());
                    }
                    HotPicJumper.jumpWithDefaults(CustomWebViewActivity.this, bean);
                }
            }
        }

        @JavascriptInterface
        public void openOnlineService() {
            jumpToMyService(null);
        }

        @JavascriptInterface
        public void openShareDock(String shareBeanJson) {
            try {
                // The parsed bean goes into snsBean, which startShare, showSharePanel and
                // onShareCallback read later. It is set back to null on a bad URL or bad JSON, so
                // later share steps never see a rejected bean.
                snsBean = SNSBean.fromJson(shareBeanJson);
                if (!checkShareUrlValid()) {
                    snsBean = null;
                    return;
                }
                startShare();
            } catch (JsonSyntaxException e) {
                // Malformed JSON shows the same R.string.W9 toast that checkShareUrlValid uses for
                // a bad URL.
                Toast.makeText(CustomWebViewActivity.this,
                        getResources().getString(R.string.W9), Toast.LENGTH_LONG).show();
                snsBean = null;
            }
        }

        @JavascriptInterface
        public void openShareEarnDetailPage(String id, String type) {
            // An empty id makes the call do nothing. type is passed on as given, even when null or
            // empty.
            if (!TextUtils.isEmpty(id)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", type);
                jumpActivity(ShareInfoEidtActivity.class, bundle, true);
            }
        }

        @JavascriptInterface
        public void uploadPic(String url, String callBackId) {
            // Both values are kept in fields until the chosen photo reaches uploadAvatar. A second
            // call before that upload finishes replaces them, so the reply goes to the latest URL
            // and callback id.
            uploadUrl = url;
            uploadCallbackId = callBackId;
            showAvatarPicker();
        }

        public final boolean checkShareUrlValid() {
            boolean isValid = true;
            if (snsBean == null || TextUtils.isEmpty(snsBean.shareUrl)) {
                isValid = false;
            } else {
                if (!URLUtil.isHttpUrl(snsBean.shareUrl) && !URLUtil.isHttpsUrl(snsBean.shareUrl)) {
                    isValid = false;
                }
            }
            if (!isValid) {
                Toast.makeText(CustomWebViewActivity.this,
                        getResources().getString(R.string.W9), Toast.LENGTH_LONG).show();
            }
            return isValid;
        }
    }

    public String uploadUrl;
    public String uploadCallbackId;
    /**
     * Share panel view, inflated once by showSharePanel and reused on every later call.
     */
    public View shareView;
    /** Taobao order number (bizOrderId) of the order detail page shown; queried by queryTaobaoOrder. */
    public String pendingOrderId;
    /**
     * The one dialog behind every popup here (order info, rebate notice, share panel).
     * showOrderDialog creates it on first use and swaps its content after that.
     */
    public OrderDialog orderDialog;
    public StringBuffer logBuffer;

    @Override
    public void addJsInterface(WebView webView) {
        super.addJsInterface(webView);
        // Added after the base interfaces. Page script reaches these methods as
        // window.AppJsInterface.<method>().
        webView.addJavascriptInterface(new AndroidJsInterface(), "AppJsInterface");
    }

    @Override
    public void onPageStartedHook(String url) {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            return;
        }

        // The URL is lowercased for this prefix test, so the match ignores case for both the http
        // and https forms of the order-detail page.
        boolean isOrderPageVailable = url.toLowerCase().startsWith("http://h5.m.taobao.com/mlapp/odetail.html")
                || url.toLowerCase().startsWith("https://h5.m.taobao.com/mlapp/odetail.html");
        if (isOrderPageVailable) {
            refreshButton.setVisibility(View.GONE);
            subtitleText.setVisibility(View.VISIBLE);
            // Pulls out the bizOrderId value. For example, "...odetail.html?bizOrderId=123&x=1" is
            // cut from "bizOrderId=" to "bizOrderId=123&x=1", then at the first "&" to
            // "bizOrderId=123", and the key is dropped, leaving "123". With no "&", the value runs
            // to the end of the URL.
            if (url.indexOf("bizOrderId=") > 0) {
                String orderUrl = url.substring(url.indexOf("bizOrderId="));
                if (orderUrl.indexOf("&") > 0) {
                    orderUrl = orderUrl.substring(0, orderUrl.indexOf("&"));
                }
                pendingOrderId = orderUrl.replace("bizOrderId=", "");
            }

            // Set again on each order-page start, replacing the earlier listener. The click always
            // reads the current pendingOrderId.
            subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryTaobaoOrder();
                }
            });
        } else {
            // Any other http(s) page brings back the refresh button in place of the order
            // subtitle.
            subtitleText.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When CAMERA is not granted, shows an explanation dialog and, in the same call, requests the
     * permission with code 20010. The dialog text comes from the server config's camera_avatar
     * notice when every level is present, and from fixed text otherwise. The camera starts only
     * from onPermissionGranted, or at once if the permission is already held.
     */
    public final void requestCameraPermission() {
        if (PermissionUtil.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            SystemConfigBean config = ConfigManager.getSystemConfig();
            if (config != null && config.android_permission_notice != null && config.android_permission_notice.camera_avatar != null) {
                DialogHelper.showPermissionDialog(config.android_permission_notice.camera_avatar.title,
                        config.android_permission_notice.camera_avatar.content, CustomWebViewActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        });
            } else {
                DialogHelper.showPermissionDialog("摄像权限使用说明", "设置头像拍照功能需要使用摄像头权限",
                        CustomWebViewActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        });
            }
            // The request is made right after the explanation dialog is shown, not when it closes;
            // the dialog's own callback is empty.
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 20010, "需要摄像权限来拍照",
                    new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            launchCamera();
                        }
                    });
        } else {
            launchCamera();
        }
    }

    /**
     * Builds up to two groups, the rebate notes and the no-rebate notes, each with a fixed title,
     * and skips any list that is null or empty. It numbers the items in place, so the bean's own
     * items are changed. Because numbering starts again at "1." on every call, running it again on
     * the same cached bean gives the same result.
     */
    public final void showRebateNotice(TaobaoRebateIntroBean bean) {
        ArrayList<TaobaoRebateInfoGroupBean> list = new ArrayList<TaobaoRebateInfoGroupBean>();

        if (bean.rebate_notice != null && !bean.rebate_notice.isEmpty()) {
            TaobaoRebateInfoGroupBean group = new TaobaoRebateInfoGroupBean();
            group.title = "淘宝购物返利说明";
            int num = 0;
            for (TaobaoRebateInfoItemBean item : bean.rebate_notice) {
                // Pre-increment makes the first item "1.", the second "2.", and so on.
                item.num = String.valueOf(++num) + ".";
            }
            group.list = bean.rebate_notice;
            list.add(group);
        }
        if (bean.unrebate_notice != null && !bean.unrebate_notice.isEmpty()) {
            TaobaoRebateInfoGroupBean group = new TaobaoRebateInfoGroupBean();
            group.title = "淘宝无返利说明";
            int num = 0;
            for (TaobaoRebateInfoItemBean item : bean.unrebate_notice) {
                item.num = String.valueOf(++num) + ".";
            }
            group.list = bean.unrebate_notice;
            list.add(group);
        }
        showRebateNoticeList(list);
    }

    /**
     * Fills layout h6 from the order reply and keeps trade_id in tradeId. OrderDialog's order
     * button later passes tradeId as the "checkOrderId" extra.
     */
    public void showTaobaoOrderDialog(TaobaoQueryOrderBean order) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View diaView = layoutInflater.inflate(R.layout.h6, null);
        LinearLayout superIcon = (LinearLayout) diaView.findViewById(R.id.hu);
        TextView orderDate = (TextView) diaView.findViewById(R.id.a1);
        TextView orderNo = (TextView) diaView.findViewById(R.id.Ij);
        TextView title = (TextView) diaView.findViewById(R.id.G7);
        TextView alertTxt = (TextView) diaView.findViewById(R.id.gu);
        RelativeLayout alertLayout = (RelativeLayout) diaView.findViewById(R.id.Bv);
        TextView goMyService = (TextView) diaView.findViewById(R.id.c8);

        orderDate.setText(order.order_date);
        orderNo.setText(order.trade_id);
        tradeId = order.trade_id;
        // An is_multiple of "0" shows the plain goods title. Any other value appends R.string.z4
        // and colours the text from the last "【" in the combined string to its end. That means the
        // appended string has to contain "【" for the span start to fall inside the text.
        if (order.is_multiple.equals("0")) {
            title.setText(order.goods_title);
        } else {
            String fullTitle = order.goods_title + getResources().getString(R.string.z4);
            int start = fullTitle.lastIndexOf("【");
            SpannableStringBuilder builder = new SpannableStringBuilder(fullTitle);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.am));
            builder.setSpan(colorSpan, start, fullTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            title.setText(builder);
        }

        // The icon shows only for super_seckill "1" or "2". Empty or any other value hides it.
        if (!TextUtils.isEmpty(order.super_seckill) && (order.super_seckill.equals("1") || order.super_seckill.equals("2"))) {
            superIcon.setVisibility(View.VISIBLE);
        } else {
            superIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.txt)) {
            alertLayout.setVisibility(View.VISIBLE);
            alertTxt.setText(order.txt);
        } else {
            alertLayout.setVisibility(View.GONE);
        }
        // R.id.c8 is both this service link and the order button that OrderDialog wires. It shows
        // only when is_app_follow is exactly "1".
        if (TextUtils.isEmpty(order.is_app_follow) || !order.is_app_follow.equals("1")) {
            goMyService.setVisibility(View.GONE);
        } else {
            goMyService.setVisibility(View.VISIBLE);
        }
        showOrderDialog(diaView, R.style.v);
    }

    /**
     * Does nothing until a bizOrderId has been taken from an order page. The reply's type "1"
     * opens the Taobao order dialog; any other type opens the simpler dialog. A null parse result
     * shows nothing.
     */
    public void queryTaobaoOrder() {
        if (!TextUtils.isEmpty(pendingOrderId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("trade_id", pendingOrderId);
            HttpHelper.post(this,
                    Constant.getPublicServiceUrl() + "taobao_query_order",
                    new NetRequestCallback(CustomWebViewActivity.this) {
                        @Override
                        public void successCallBack(String result) {
                            Gson gson = new Gson();
                            TaobaoQueryOrderBean order = gson.fromJson(result, TaobaoQueryOrderBean.class);
                            if (order != null) {
                                if (order.type.equals("1")) {
                                    showTaobaoOrderDialog(order);
                                } else {
                                    showOtherOrderDialog(order);
                                }
                            }
                        }
                    }, params);
        }
    }

    /**
     * With sharePanelEnabled false, which is its starting value, the share is built on the UI
     * thread. That build fills the user id into both URLs, swaps the placeholder, and then either
     * shares straight to the platform named by shareType or, when shareType is empty, opens the
     * panel. With sharePanelEnabled true, the panel opens directly.
     */
    public final void startShare() {
        if (!sharePanelEnabled) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // R.mipmap.cd is the fallback thumbnail; a non-empty sharePicUrl replaces it
                    // with the remote image.
                    UMImage image = new UMImage(CustomWebViewActivity.this, R.mipmap.cd);
                    if (!TextUtils.isEmpty(snsBean.sharePicUrl)) {
                        image = new UMImage(CustomWebViewActivity.this, snsBean.sharePicUrl);
                    }
                    // Eg.服务器端的参数：&ghshare_uid=，需要在&ghshare_uid=后面添加上userid。
                    int startIndex = snsBean.shareUrl.indexOf("&ghshare_uid=") + 13;
                    int endIndex = 0;
                    String result = snsBean.shareUrl.substring(startIndex);
                    String param = "";
                    // startIndex is the marker position plus the 13 characters of "&ghshare_uid=".
                    // For "...?x=1&ghshare_uid=&y=2" it points just after "=". There is an "&"
                    // past it, so endIndex stops at that "&". With user id 42 the URL becomes
                    // "...&ghshare_uid=42&y=2". When the marker is the last parameter, endIndex is
                    // the string's end.
                    if (snsBean.shareUrl.lastIndexOf("&") > startIndex) {
                        endIndex = startIndex + result.indexOf("&");
                        param = snsBean.shareUrl.substring(startIndex, endIndex);
                    } else {
                        endIndex = snsBean.shareUrl.length();
                        param = snsBean.shareUrl.substring(startIndex, endIndex);
                    }
                    // The splice is only done when the marker is really present in shareUrl.
                    if (snsBean.shareUrl.indexOf("&ghshare_uid=") >= 0) {
                        snsBean.shareUrl = snsBean.shareUrl.substring(0, startIndex) + UserSession.getUserVars().userid
                                + snsBean.shareUrl.substring(endIndex);
                    }
                    // weixinShareUrl gets the same user-id fill. When it is empty, it takes the
                    // already filled shareUrl, so the WEIXIN branches below always have a URL.
                    if (!TextUtils.isEmpty(snsBean.weixinShareUrl)) {
                        startIndex = snsBean.weixinShareUrl.indexOf("&ghshare_uid=") + 13;
                        result = snsBean.weixinShareUrl.substring(startIndex);
                        if (snsBean.weixinShareUrl.lastIndexOf("&") > startIndex) {
                            endIndex = startIndex + result.indexOf("&");
                            param = snsBean.weixinShareUrl.substring(startIndex, endIndex);
                        } else {
                            endIndex = snsBean.weixinShareUrl.length();
                            param = snsBean.weixinShareUrl.substring(startIndex, endIndex);
                        }
                        if (snsBean.weixinShareUrl.indexOf("&ghshare_uid=") >= 0) {
                            snsBean.weixinShareUrl = snsBean.weixinShareUrl.substring(0, startIndex) + UserSession.getUserVars().userid
                                    + snsBean.weixinShareUrl.substring(endIndex);
                        }
                    } else {
                        snsBean.weixinShareUrl = snsBean.shareUrl;
                    }
                    // shareWebUrl is the filled shareUrl with the placeholder tag "link". It is
                    // stored here, and neither the panel nor the direct shares read it.
                    shareWebUrl = snsBean.shareUrl.replace("GHSHAREWEBID", "link");
                    // A new ShareAction is made on each startShare with shareListener attached.
                    // showSharePanel's buttons reuse this field, so this step has to come before a
                    // panel share.
                    shareAction = new ShareAction(CustomWebViewActivity.this);
                    shareAction.setCallback(shareListener);
                    if (!TextUtils.isEmpty(snsBean.shareType)) {
                        // shareType picks the platform and the tag that replaces GHSHAREWEBID.
                        // "weixin" maps to WEIXIN and "tqf" to WEIXIN_CIRCLE, both using
                        // weixinShareUrl. "sqq" maps to QQ, "qzone" to QZONE and "tsina" to SINA,
                        // using shareUrl. Any other non-empty type shares nothing.
                        if (snsBean.shareType.equals("weixin")) {
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                            UMWeb web = new UMWeb(snsBean.weixinShareUrl.replace("GHSHAREWEBID", "weixin"),
                                    snsBean.shareTitle, snsBean.shareContent, image);
                            shareAction.withMedia(web);
                            shareAction.share();
                        } else if (snsBean.shareType.equals("tqf")) {
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                            UMWeb web = new UMWeb(snsBean.weixinShareUrl.replace("GHSHAREWEBID", "tqf"),
                                    snsBean.shareTitle, snsBean.shareContent, image);
                            shareAction.withMedia(web);
                            shareAction.share();
                        } else if (snsBean.shareType.equals("sqq")) {
                            shareAction.setPlatform(SHARE_MEDIA.QQ);
                            UMWeb web = new UMWeb(snsBean.shareUrl.replace("GHSHAREWEBID", "sqq"),
                                    snsBean.shareTitle, snsBean.shareContent, image);
                            shareAction.withMedia(web);
                            shareAction.share();
                        } else if (snsBean.shareType.equals("qzone")) {
                            shareAction.setPlatform(SHARE_MEDIA.QZONE);
                            UMWeb web = new UMWeb(snsBean.shareUrl.replace("GHSHAREWEBID", "qzone"),
                                    snsBean.shareTitle, snsBean.shareContent, image);
                            shareAction.withMedia(web);
                            shareAction.share();
                        } else if (snsBean.shareType.equals("tsina")) {
                            shareAction.setPlatform(SHARE_MEDIA.SINA);
                            UMWeb web = new UMWeb(snsBean.shareUrl.replace("GHSHAREWEBID", "tsina"),
                                    snsBean.shareTitle, snsBean.shareContent, image);
                            shareAction.withMedia(web);
                            shareAction.share();
                        }
                    } else {
                        showSharePanel();
                    }
                }
            });
        } else {
            showSharePanel();
        }
    }

    /**
     * Builds the panel from layout w0 only on the first call. Its subtitle text and thumbnail
     * therefore come from the snsBean current at that moment. Later calls only show it again. The
     * buttons read snsBean and shareAction when clicked, so the URLs and titles follow the latest
     * bean.
     */
    public final void showSharePanel() {
        if (shareView == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            shareView = layoutInflater.inflate(R.layout.w0, null);

            TextView shareToTitle = (TextView) shareView.findViewById(R.id.Hv);
            shareToTitle.setText("分享到");
            shareToTitle.setVisibility(View.VISIBLE);
            shareToTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These empty handlers make the title and subtitle take their own taps, so a
                    // tap on them does not reach the root view's listener, which closes the panel.
                    return;
                }
            });

            TextView shareSubTitle = (TextView) shareView.findViewById(R.id.Ze);
            if (!TextUtils.isEmpty(snsBean.shareTips)) {
                shareSubTitle.setText(snsBean.shareTips);
            } else {
                shareSubTitle.setText("分享给好友来给惠一起省钱，还可获得而外奖励。");
            }
            shareSubTitle.setVisibility(View.VISIBLE);
            shareSubTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            });

            // Built once with sharePicUrl, with no fallback thumbnail; every platform button in
            // this panel shares this same image.
            final UMImage image = new UMImage(CustomWebViewActivity.this, snsBean.sharePicUrl);


            LinearLayout wxLayout = (LinearLayout) shareView.findViewById(R.id.Fy);
            wxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel lives inside orderDialog, so each option closes it before handing
                    // off to the share SDK.
                    if (orderDialog != null) {
                        orderDialog.dismiss();
                    }
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                    // WeChat friend sharing uses weixinShareUrl with tag "weixin", the same as
                    // startShare's "weixin" branch.
                    UMWeb web = new UMWeb(snsBean.weixinShareUrl.replace("GHSHAREWEBID", "weixin"),
                            snsBean.shareTitle, snsBean.shareContent, image);
                    shareAction.withMedia(web);
                    shareAction.share();
                }
            });
            LinearLayout wxGroupLayout = (LinearLayout) shareView.findViewById(R.id.Gy);
            wxGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderDialog != null) {
                        orderDialog.dismiss();
                    }
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    // WeChat moments uses weixinShareUrl with tag "tqf", the same as startShare's
                    // "tqf" branch.
                    UMWeb web = new UMWeb(snsBean.weixinShareUrl.replace("GHSHAREWEBID", "tqf"),
                            snsBean.shareTitle, snsBean.shareContent, image);
                    shareAction.withMedia(web);
                    shareAction.share();
                }
            });

            LinearLayout snsLayout = (LinearLayout) shareView.findViewById(R.id.kt);
            snsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderDialog != null) {
                        orderDialog.dismiss();
                    }
                    shareAction.setPlatform(SHARE_MEDIA.SINA);
                    // Weibo uses shareUrl with tag "tsina". The panel offers no QQ or QZone
                    // option.
                    UMWeb web = new UMWeb(snsBean.shareUrl.replace("GHSHAREWEBID", "tsina"),
                            snsBean.shareTitle, snsBean.shareContent, image);
                    shareAction.withMedia(web);
                    shareAction.share();
                }
            });


            LinearLayout inviteLayout = (LinearLayout) shareView.findViewById(R.id.Qc);
            inviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 邀请有奖
                    if (orderDialog != null) {
                        orderDialog.dismiss();
                    }

                    // The invite entry does not share. It jumps through HotPicJumper with only
                    // link_type "invite_reward" set.
                    HotPic hotPic = new HotPic();
                    hotPic.link_type = "invite_reward";
                    HotPicJumper.jumpWithDefaults(CustomWebViewActivity.this, hotPic);
                }
            });

            TextView cancelLayout = (TextView) shareView.findViewById(R.id.M1);
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderDialog != null) {
                        orderDialog.dismiss();
                    }
                }
            });

            // A tap on the root view, outside the option rows, closes the panel.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderDialog != null) {
                        orderDialog.dismiss();
                    }
                }
            });
        }
        // Style R.style.t only takes effect if this call is the one that first creates
        // orderDialog. Otherwise the existing dialog keeps its original style.
        showOrderDialog(shareView, R.style.t);
    }

    /**
     * Picks startShare's route: false builds the share on the UI thread and may share directly;
     * true always opens the panel.
     */
    public boolean sharePanelEnabled = false;

    //友盟分享
    public UMShareListener shareListener = new UMShareListener() {

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            show("分享成功");
            // Reads snsBean.callbackUrl, so this needs the snsBean that started the share to still
            // be set.
            onShareCallback(platform);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            show("本次分享没有成功，请稍后再试");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            show("分享取消了");
        }
    };

    /**
     * Swaps the placeholder for the tag of the platform that succeeded, then fills the user id
     * after "&share_uid=", which is 11 characters. For example,
     * "...?p=GHSHAREWEBID&share_uid=&t=1" after a WEIXIN share with user id 42 becomes
     * "...?p=weixin&share_uid=42&t=1". Platforms not listed keep the placeholder.
     */
    public final void onShareCallback(SHARE_MEDIA platform) {
        String callbackUrl = snsBean.callbackUrl;
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            callbackUrl = snsBean.callbackUrl.replace("GHSHAREWEBID", "weixin");
        } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            callbackUrl = snsBean.callbackUrl.replace("GHSHAREWEBID", "tqf");
        } else if (platform.equals(SHARE_MEDIA.QQ)) {
            callbackUrl = snsBean.callbackUrl.replace("GHSHAREWEBID", "sqq");
        } else if (platform.equals(SHARE_MEDIA.QZONE)) {
            callbackUrl = snsBean.callbackUrl.replace("GHSHAREWEBID", "qzone");
        } else if (platform.equals(SHARE_MEDIA.SINA)) {
            callbackUrl = snsBean.callbackUrl.replace("GHSHAREWEBID", "tsina");
        }
        // Eg.服务器端的参数：&share_uid=，需要在&share_uid=后面添加上userid。
        int startIndex = callbackUrl.indexOf("&share_uid=") + 11;
        String result = callbackUrl.substring(startIndex);
        int endIndex = 0;
        // Same cut as in startShare. If another "&" follows the marker, the value stops there;
        // otherwise it runs to the end of the URL.
        if (callbackUrl.lastIndexOf("&") > startIndex) {
            endIndex = startIndex + result.indexOf("&");
            result = callbackUrl.substring(startIndex, endIndex);
        } else {
            endIndex = callbackUrl.length();
            result = callbackUrl.substring(startIndex, endIndex);
        }
        if (callbackUrl.indexOf("&share_uid=") >= 0) {
            callbackUrl = callbackUrl.substring(0, startIndex) + UserSession.getUserVars().userid
                    + callbackUrl.substring(endIndex);
        }

        // The callback URL already carries the data; the form map is sent empty.
        HashMap<String, String> params = new HashMap<String, String>();
        HttpHelper.postSimple(this,
                callbackUrl,
                new NetRequestCallback(CustomWebViewActivity.this) {
                    @Override
                    public void successCallBack(String result) {
                        Gson gson = new Gson();
                        ShareRewardDialogDataBean rewardData = gson.fromJson(result, ShareRewardDialogDataBean.class);
                        // The whole reply is handed over without a null check. The method below
                        // swallows any failure.
                        showShareRewardDialog(rewardData);
                    }
                }, params);
    }


    /**
     * Shows ShareRewardDialog only when is_shared is "1", passing the bean as the "bean" argument.
     * Any exception, including a null bean or null is_shared, is caught, and nothing is shown.
     */
    public final void showShareRewardDialog(ShareRewardDialogDataBean rewardData) {
        try {
            if (rewardData.is_shared.equals("1")) {
                ShareRewardDialog dialog = new ShareRewardDialog();
                dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
                dialog.setCancelable(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", rewardData);

                dialog.setArguments(bundle);

                dialog.show(getFragmentManager(), "dialog");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Turns the groups into one row list: each group gives a header row (kind 1) followed by its
     * item rows (kind 2). The first group's rows get isOutLine false and isSpaceAble true; each
     * later group gets the opposite. For example, groups of 3 and 2 items give 7 rows. A null or
     * empty list shows nothing.
     */
    public final void showRebateNoticeList(ArrayList<TaobaoRebateInfoGroupBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<TaobaoRebateInfoItemBean> showList = new ArrayList<TaobaoRebateInfoItemBean>();
        int num = 0;
        for (TaobaoRebateInfoGroupBean group : list) {
            boolean isOutLine = num > 0;
            boolean isSpaceAble = !isOutLine;
            showList.add(new TaobaoRebateInfoItemBean(null, group.title, null, 1, isOutLine, isSpaceAble));
            for (TaobaoRebateInfoItemBean item : group.list) {
                showList.add(new TaobaoRebateInfoItemBean(item.num, item.title, item.detail, 2, false, isSpaceAble));
            }
            num++;
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.I0, null);
        // OrderDialog itself wires R.id.L1 to close the dialog, so this lookup does not have to
        // set a listener.
        ImageView closeBtn = (ImageView) v.findViewById(R.id.L1);

        ListView listView = (ListView) v.findViewById(R.id.Wc);
        RebateInfoAdapter adapter = new RebateInfoAdapter(CustomWebViewActivity.this, showList);
        listView.setAdapter(adapter);
        showOrderDialog(v, R.style.v);
    }

    /**
     * Shows layout i6 with pendingOrderId as the number, not a field of the reply, and the reply's
     * add_time as the date.
     */
    public void showOtherOrderDialog(TaobaoQueryOrderBean order) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View diaView = layoutInflater.inflate(R.layout.i6, null);
        TextView orderNo = (TextView) diaView.findViewById(R.id.Cx);
        TextView date = (TextView) diaView.findViewById(R.id.Gb);

        orderNo.setText(pendingOrderId);
        date.setText(order.add_time);
        showOrderDialog(diaView, R.style.v);
    }

    /**
     * AlertDialog that shows a supplied view. A close button with id L1 and an order button with
     * id c8 are wired whenever they exist in that view.
     */
    public class OrderDialog extends AlertDialog {

        public OrderDialog(Context context) {
            super(context);
        }

        public View orderView;

        /**
         * Swaps in a new content view for later showOrderDialog calls and wires its buttons again.
         * Unlike the constructor, this order button opens PersonalOrderActivity without the
         * checkOrderId extra.
         */
        public void bindOrderView(View view) {
            orderView = view;
            setContentView(orderView);
            ImageView closeDialogButton = (ImageView) orderView.findViewById(R.id.L1);
            if (closeDialogButton != null) {
                closeDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDialog.this.dismiss();
                    }
                });
            }

            TextView orderButton = (TextView) orderView.findViewById(R.id.c8);
            if (orderButton != null) {
                orderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpActivity(PersonalOrderActivity.class, true);
                        OrderDialog.this.dismiss();
                    }
                });
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(orderView);
        }

        public OrderDialog(Context context, int theme, View view) {
            super(context, theme);
            orderView = view;
            ImageView closeDialogButton = (ImageView) orderView.findViewById(R.id.L1);
            if (closeDialogButton != null) {
                closeDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDialog.this.dismiss();
                    }
                });
            }

            TextView orderButton = (TextView) orderView.findViewById(R.id.c8);
            if (orderButton != null) {
                orderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // tradeId is set by showTaobaoOrderDialog. While it is empty the order
                        // screen opens with an empty bundle.
                        if (!TextUtils.isEmpty(tradeId)) {
                            bundle.putString("checkOrderId", tradeId);
                        }
                        jumpActivity(PersonalOrderActivity.class, bundle, true);
                        OrderDialog.this.dismiss();
                    }
                });
            }
        }
    }

    /**
     * The first call creates the dialog with the given style, stops outside taps from closing it,
     * shows it, and only then sizes the window to the full screen width and the screen height
     * minus 20 dp; the size is set once the dialog is showing. Later calls keep that style and
     * size and only rebind the view and show again.
     */
    public void showOrderDialog(View view, int style) {
        if (orderDialog == null) {
            orderDialog = new OrderDialog(CustomWebViewActivity.this, style, view);
            orderDialog.setCanceledOnTouchOutside(false);
            orderDialog.show();
            Window dialogWindow = orderDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth = DensityUtil.getDisplayMetrics(CustomWebViewActivity.this).widthPixels;
            int screenHeight = DensityUtil.getDisplayMetrics(CustomWebViewActivity.this).heightPixels;
            lp.width = screenWidth;
            lp.height = screenHeight - DensityUtil.dipToPx(CustomWebViewActivity.this, 20f);
            dialogWindow.setAttributes(lp);
        } else {
            orderDialog.bindOrderView(view);
            orderDialog.show();
        }
    }

    /**
     * Any message closes the screen; msg.what is not read. The handler first removes this class
     * from ActivityStackManager. When the manager is enabled, it restarts the class on top of the
     * stack with that entry's saved params, then finishes.
     */
    public Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 先关闭自己
            ActivityStackManager.removeActivity(CustomWebViewActivity.this.getClass().getCanonicalName());
            if (ActivityStackManager.useActivityStackManager) {
                // 若有上一个未关闭的, 本界面退出后启动上一个
                ActivityStackInfoBean stackInfoBean = ActivityStackManager.getTop();
                if (stackInfoBean != null) {
                    Intent intent = new Intent();
                    intent.setClassName(CustomWebViewActivity.this, stackInfoBean.activityClassName);
                    if (stackInfoBean.params != null) {
                        // Values are copied by type: String, Integer, Boolean, then any other
                        // Serializable. Null values match none of these checks and are left out,
                        // so a param saved as null arrives as a missing extra.
                        Iterator<String> iterator = stackInfoBean.params.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = stackInfoBean.params.get(key);
                            if (value instanceof String) {
                                intent.putExtra(key, (String) value);
                            } else if (value instanceof Integer) {
                                intent.putExtra(key, (int) value);
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, (boolean) value);
                            } else if (value instanceof Serializable) {
                                intent.putExtra(key, (Serializable) value);
                            }
                        }
                    }
                    startActivity(intent);
                }
            }
            finish();
        }
    };

    //友盟分享API的实例
    public ShareAction shareAction;
    /**
     * Current share description. openShareDock sets it, and every share step and the success
     * callback read it.
     */
    public SNSBean snsBean;
    public String shareWebUrl = "";

    public String sharePlatforms = "WEIXIN_CIRCLE,WEIXIN,QQ,QZONE,TENCENT,SINA";
    /**
     * Created lazily by showAvatarPicker and reused afterwards.
     */
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Order id used as the checkOrderId extra when the order button is tapped.
     */
    public String tradeId = null;
    /**
     * Written by saveShareImage and deleted by clearSessionShareImage in onDestroy.
     */
    public String sharePicPath = null; // 当前会话生成的分享图片路径

    /**
     * Returns at once for a user who is not logged in. The sheet cannot be closed with back or an
     * outside tap, so only its camera, gallery and cancel buttons close it, and each does so
     * before acting.
     */
    public void showAvatarPicker() {
        if (!isLogin(this)) {
            return;
        }

        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = LayoutInflater.from(this).inflate(R.layout.C0, null);
            Button takePhotoButton = (Button) sheetView.findViewById(R.id.e1);
            Button pickPhotoButton = (Button) sheetView.findViewById(R.id.Ok);
            Button cancelButton = (Button) sheetView.findViewById(R.id.l1);
            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    requestCameraPermission();
                }
            });
            pickPhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    openImagePicker(CustomWebViewActivity.this);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
        }
        bottomSheetDialog.show();
    }

    /**
     * The camera writes to AppConfig.tempImageFile through a FileProvider URI whose authority is
     * the package name plus ".fileprovider", which must match the provider declared for this app.
     * Result code 11250 brings onActivityResult back to the same path.
     */
    public final void launchCamera() {
        File photoFile = new File(AppConfig.tempImageFile);
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(cameraIntent, 11250);
    }

    /**
     * 33250 handles a chosen image and 11250 the camera capture from launchCamera. Every result,
     * including cancels, is also passed to the base class and to UMShareAPI, which the Umeng SDK
     * needs to finish its share flows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 33250) {
                String dataPath = data.getDataString();
                if (!TextUtils.isEmpty(dataPath) && dataPath.contains("file://")) {
                    onPhotoFilePathReceived(dataPath.replaceFirst("file://", ""));
                } else {
                    String filePath = ImageUtils.getImagePathFromUri(this, data.getData());
                    if (!TextUtils.isEmpty(filePath)) {
                        onPhotoFilePathReceived(filePath);
                    } else {
                        show(R.string.Uc);
                    }
                }
            } else if (requestCode == 11250) {
                // The camera wrote to the fixed temp path, so that path is uploaded rather than
                // anything in the returned intent.
                onPhotoFilePathReceived(AppConfig.tempImageFile);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhotoFilePathReceived(String originalPhotoFilePath) {
        uploadAvatar(originalPhotoFilePath);
    }

    /**
     * Shows the base class's progress dialog, then POSTs the photo as the multipart field "image"
     * with the common params to the uploadUrl the page supplied. onFailure and every outcome of
     * onSuccess close the progress dialog.
     */
    public final void uploadAvatar(String originalPhotoFilePath) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("session_key", UserSession.getLoginStatus().sessionKey);

        createDialog();
        mAlertDialog.show();

        RequestParams reqParams = new RequestParams();
        AppUtils.addCommonParams(CustomWebViewActivity.this, reqParams);
        File uploadPhotoFile = new File(originalPhotoFilePath);
        reqParams.addBodyParameter("image", uploadPhotoFile, "image/jpg");

        HttpUtils httpRequestSender = new HttpUtils();

        httpRequestSender.send(HttpRequest.HttpMethod.POST, uploadUrl, reqParams, new RequestCallBack<String>(CustomWebViewActivity.this) {
            @Override
            public void onFailure(HttpException error, String customError) {
                show(R.string.Uc);
                mAlertDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UserAvatarUploadResultBean result = new Gson().fromJson(response.result, UserAvatarUploadResultBean.class);
                if (result != null) {
                    // Success needs status "1" and a non-empty data path. Otherwise the server's
                    // info text is shown, or R.string.Uc when there is none.
                    if (result.status.equals("1") && !TextUtils.isEmpty(result.data)) {
                        show(R.string.Vc);
                        // For example, data "/img/a.png" and callback id "cb1" run
                        // cdp_set_image('/img/a.png','android','cb1') in the page.
                        webView.loadUrl("javascript:cdp_set_image('" + result.data + "','android','" + uploadCallbackId + "')");
                    } else {
                        if (!TextUtils.isEmpty(result.info)) {
                            show(result.info);
                        } else {
                            show(R.string.Uc);
                        }
                    }
                } else {
                    show(R.string.Uc);
                }
                mAlertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackToShopListHook() {
        TaobaoRebateIntroBean bean = (TaobaoRebateIntroBean) PrefsUtil.getObject("TaobaoSearchNotice");
        if (bean == null) {
            HashMap<String, String> params = new HashMap<String, String>();
            HttpHelper.post(CustomWebViewActivity.this,
                    Constant.getPublicServiceUrl() + "taobao_s8_page_notice",
                    new NetRequestCallback(CustomWebViewActivity.this) {
                        @Override
                        public void successCallBack(String result) {
                            Gson gson = new Gson();
                            TaobaoRebateIntroBean intro = gson.fromJson(result, TaobaoRebateIntroBean.class);
                            if (intro != null) {
                                intro.updateTime = System.currentTimeMillis();
                                PrefsUtil.putObject(intro, "TaobaoSearchNotice");
                                showRebateNotice(intro);
                            } else {
                                show(R.string.cp);
                            }
                        }
                    }, params);

        } else {
            showRebateNotice(bean);
            if (System.currentTimeMillis() - bean.updateTime > 12 * 60 * 60 * 1000) {
                HashMap<String, String> params = new HashMap<String, String>();
                HttpHelper.post(CustomWebViewActivity.this,
                        Constant.getPublicServiceUrl() + "taobao_s8_page_notice",
                        new RequestCallback() {
                            @Override
                            public void successCallBack(String result) {
                                Gson gson = new Gson();
                                TaobaoRebateIntroBean intro = gson.fromJson(result, TaobaoRebateIntroBean.class);
                                if (intro != null) {
                                    intro.updateTime = System.currentTimeMillis();
                                    PrefsUtil.putObject(intro, "TaobaoSearchNotice");
                                }
                            }
                        }, params);
            }
        }
    }

    public final void setMenuShareVisible(boolean visible) {
        // invalidatePanelMenu makes the system call onPrepareOptionsMenu again, and that method
        // reads this flag to show or hide the share item.
        menuShareVisible = visible;
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    /**
     * Starts false, so the share item stays hidden until setMenuShareVisible(true).
     */
    public boolean menuShareVisible = false;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuShare = menu.findItem(R.id.Y6);
        menuShare.setVisible(menuShareVisible);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item is taken without doing anything, and home acts as back. Every item
        // returns true, so none is passed on to the base class.
        int id = item.getItemId();
        if (id == R.id.Y6) {
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.u, menu);
        return true;
    }

    @Override
    @TargetApi(21)
    public void setCookie(Context context, String url, String cookieStr) {
        // setAcceptThirdPartyCookies needs API 21, hence @TargetApi(21). Session cookies are
        // removed before the new cookie is set, and CookieSyncManager.sync pushes the store.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookieStr);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base onCreate
        // runs. showTaobaoOrJdBackDialog is only assigned after it.
        needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        showTaobaoOrJdBackDialog = false;


        String stringUrl = getIntent().getStringExtra("url");

        // Records this class with its launch values so that closeHandler in a later screen can
        // start it again with the same extras. Keys must match the extra names this screen reads,
        // because closeHandler copies them back under the same keys.
        ActivityStackInfoBean stackInfoBean = new ActivityStackInfoBean(this.getClass().getCanonicalName());

        stackInfoBean.params.put("url", stringUrl);
        stackInfoBean.params.put("titleStr", pageTitle);
        if (!TextUtils.isEmpty(intentShopId)) {
            stackInfoBean.params.put("shopId", intentShopId);
        }
        stackInfoBean.params.put("adId", adId);
        if (!TextUtils.isEmpty(shopId)) {
            // Added under "rebateNumber" only when shopId is non-empty.
            stackInfoBean.params.put("rebateNumber", rebateNumber);
        }
        stackInfoBean.params.put("showCountdown", showCountdown);
        stackInfoBean.params.put("isCommonTitleBar", isCommonTitleBar);
        stackInfoBean.params.put("showBottom", showBottom);
        stackInfoBean.params.put("showGoBackAndShoppingBtn", showGoBackAndShoppingBtn);
        stackInfoBean.params.put("showGoGoodsDetailBtn", showGoGoodsDetailBtn);
        stackInfoBean.params.put("goodsDetailUrl", goodsDetailUrl);
        stackInfoBean.params.put("fromTaobaoOrderSearch", fromTaobaoOrderSearch);


        stackInfoBean.params.put("showCouponFrame", showCouponFrame);
        stackInfoBean.params.put("noHistoryUrlHideBackBtn", noHistoryUrlHideBackBtn);
        stackInfoBean.params.put("homePageIsFootPrint", homePageIsFootPrint);
        stackInfoBean.params.put("needInjectAlertJs", needInjectAlertJs);
        stackInfoBean.params.put("is_2in1", is2in1);
        stackInfoBean.params.put("bargainExpressJumpBean", bargainExpressJump);
        stackInfoBean.params.put("bargainExpressShareInfo", bargainExpressShareInfo);
        stackInfoBean.params.put("bargainExpressRecommend", bargainExpressRecommend);
        stackInfoBean.params.put("bargainExpressBuyStatus", bargainExpressBuyStatus);
        stackInfoBean.params.put("bargainExpressTimeRemain", bargainExpressTimeRemain);
        stackInfoBean.params.put("bargainExpressShowBottomBtns", bargainExpressShowBottomBtns);
        ActivityStackManager.push(stackInfoBean);

        // Stops pages loaded from file URLs from reading content from any origin.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // flush writes the cookie settings to storage before the first page loads.
        cookieManager.flush();

        loadUrlInWebView(stringUrl);
    }

    @Override
    public void onDestroy() {
        // After the base cleanup, the share image made during this session is removed.
        super.onDestroy();
        
        // 清理当前会话的分享图片
        clearSessionShareImage();
    }

    /**
     * 清理当前会话的分享图片
     */
    public final void clearSessionShareImage() {
        // Deletes sharePicPath only when it exists and its parent path contains "share_temp", the
        // folder saveShareImage writes to. A missing path returns early, and any error is ignored.
        try {
            if (TextUtils.isEmpty(sharePicPath)) {
                return;
            }
            
            File shareFile = new File(sharePicPath);
            if (shareFile.exists() && shareFile.getParent() != null && 
                shareFile.getParent().contains("share_temp")) {
                shareFile.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清理7天前的旧分享图片
     * @param shareTempDir 分享图片目录
     */
    public final void cleanOldShareImages(File shareTempDir) {
        // Removes plain files whose last change is more than seven days old and leaves subfolders
        // alone. 7*24*60*60*1000 is 604,800,000 ms, which fits in int arithmetic. A null listing,
        // when the path is not a folder or cannot be read, skips the loop.
        try {
            long currentTime = System.currentTimeMillis();
            long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000; // 7天的毫秒数
            
            File[] files = shareTempDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        long lastModified = file.lastModified();
                        if (currentTime - lastModified > sevenDaysInMillis) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 保存分享图片到私有目录
     * @param base64Data base64编码的图片数据或图片链接
     * @param shareType 分享类型(weixin/tqf)
     */
    public final void saveShareImage(String base64Data, String shareType) {
        // Takes either a PNG data URL or an http(s) image link, saves it under the app's external
        // "share_temp" folder after removing week-old files, and shares it to WeChat friends or
        // moments. Any other input only shows a toast.
        try {
            // 获取应用私有目录
            File privateDir = new File(getExternalFilesDir("share_temp"), "");
            if (!privateDir.exists()) {
                privateDir.mkdirs();
            }
            
            // 清理7天前的旧图片
            cleanOldShareImages(privateDir);
            
            // 生成唯一的文件名（使用时间戳）
            String fileName = "H5分享图片-" + System.currentTimeMillis() + ".png";
            // The file name carries the current millisecond, so two calls in the same millisecond
            // would pick the same file.
            File imageFile = new File(privateDir, fileName);
            
            // 处理base64数据
            if (base64Data.toLowerCase().startsWith("data:image/png;base64,")) {
                // Removes the data-URL prefix so that only the Base64 payload is decoded.
                String base64ImageData = base64Data.replaceFirst("data:image/png;base64,", "");
                FileOutputStream out = null;
                try {
                    byte[] buff = Base64.decode(base64ImageData, Base64.DEFAULT);
                    for (int i = 0; i < buff.length; ++i) {
                        if (buff[i] < 0) {
                            buff[i] += 256;
                        }
                    }
                    // The decoded bytes are written first so that BitmapFactory can decode the
                    // image from the file.
                    out = new FileOutputStream(imageFile);
                    out.write(buff);
                    out.flush();
                    out.close();
                    
                    String imageFilePath = imageFile.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                    // 在白色背景上重绘图片
                    Bitmap whiteBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(whiteBitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                    // The same file is overwritten with the flattened PNG at quality 100.
                    out = new FileOutputStream(imageFile);

                    if (whiteBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                        out.close();
                    }

                    // 保存当前分享图片路径到内存中
                    sharePicPath = imageFilePath;
                    
                    // 使用友盟SDK分享图片
                    shareImageByUmeng(imageFilePath, shareType);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    show("保存分享图片失败");
                } finally {
                    // Closes the stream on every path, including when decoding or compressing
                    // fails partway through.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (base64Data.toLowerCase().startsWith("http")) {
                // The loading dialog opens in onStart and closes on either outcome. On success the
                // file is shared from the path chosen above, not the filePath argument.
                ApkFileVerifier.downloadFile(base64Data, imageFile.getAbsolutePath(), new DownloadCallback() {

                    @Override
                    public void onFailure(String message) {
                        dismmisLoadingDialog();
                        show("下载分享图片失败");
                    }

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        dismmisLoadingDialog();

                        // 保存当前分享图片路径到内存中
                        sharePicPath = imageFile.getAbsolutePath();
                        
                        // 使用友盟SDK分享图片
                        shareImageByUmeng(imageFile.getAbsolutePath(), shareType);
                    }
                });
            } else {
                show("图片资源格式不对");
            }
        } catch (Throwable th) {
            throw th;
        }
    }
    
    /**
     * 使用友盟SDK分享图片
     * @param imagePath 图片路径
     * @param shareType 分享类型(weixin/tqf)
     */
    public final void shareImageByUmeng(String imagePath, String shareType) {
        // Needs the file to exist, and shareType must be "weixin" (friends) or "tqf" (moments);
        // anything else shows a toast. shareListener is attached, so a success also runs
        // onShareCallback, which reads snsBean.
        try {
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                show("分享图片不存在");
                return;
            }
            
            SHARE_MEDIA platform;
            switch (shareType) {
                case "weixin":
                    platform = SHARE_MEDIA.WEIXIN;
                    break;
                case "tqf":
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                default:
                    show("不支持的分享平台");
                    return;
            }
            
            // 创建UMImage对象
            UMImage image = new UMImage(this, imageFile);
            
            // 设置图片压缩参数
            image.compressStyle = UMImage.CompressStyle.SCALE;
            
            // 使用友盟SDK分享
            new ShareAction(this)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
            
        } catch (Exception e) {
            show("分享失败");
        }
    }

    /**
     * 通过系统分享直接打开微信分享图片或文本
     * @param imagePath 图片路径，为空时分享文本
     * @param text 分享文本
     * @param platform 分享平台(WEIXIN/WEIXIN_CIRCLE)
     */
    public final void shareImageByIntent(String imagePath, String text, SHARE_MEDIA platform) {
        // Needs the WeChat client, checked through UMShareAPI. The intent targets WeChat's share
        // screen directly: ShareToTimeLineUI for WEIXIN_CIRCLE, ShareImgUI for WEIXIN and any
        // other platform.
        UMShareAPI shareAPI = UMShareAPI.get(this);
        SHARE_MEDIA weixin = SHARE_MEDIA.WEIXIN;
        if (shareAPI.isInstall(this, weixin)) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            if (platform == weixin) {
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            }
            intent.setComponent(componentName);
            intent.setAction(Intent.ACTION_SEND);
            // A non-empty path sends an image through a FileProvider URI, added only if the file
            // exists. An empty path sends text in both EXTRA_TEXT and "Kdescription".
            if (!TextUtils.isEmpty(imagePath)) {
                intent.setType("image/*");
                File imageFile = new File(imagePath);
                if (imageFile.isFile() && imageFile.exists()) {
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile));
                }
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra("Kdescription", text);
            }
            // NEW_TASK is set, and the chooser wraps an intent with a fixed component.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Share"));
        } else {
            ToastUtil.showToast("您需要安装微信客户端");
        }
    }

    /**
     * 使用系统浏览器打开H5链接
     */
    public final void openInSystemBrowser(String url) {
        // Opens the link outside the app. An empty URL only shows a toast, and any exception ends
        // in a failure toast.
        try {
            if (TextUtils.isEmpty(url)) {
                show("链接地址为空");
                return;
            }
            
            // 确保URL格式正确
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            
            // 使用系统浏览器打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            // 检查是否有应用可以处理这个Intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                show("没有找到可以打开链接的应用");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            show("打开链接失败");
        }
    }
}
