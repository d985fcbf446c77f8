/*
 * Static helper that handles a server jump reply. Depending on action.link_type, it either shows a
 * timed dialog while fetching a redirect target, or makes sure the user is logged in and asks the
 * server to reload the click action. That reload returns a dialog bean which goes through the same
 * timed dialog. All state is static: currentContext, set by dispatchJumpAlert, is reused by every
 * later step for dialogs, requests and activity casts. When need_taobao_login is "1", each path
 * first checks Taobao authorization and, if it is denied, offers an authorization dialog that
 * resumes the same step on success.
 */
package com.lordelix.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.model.JumpAlertDialogBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.AuthCallback;
import app.ui.BaseActivityContext;
import app.ui.HttpHelper;
import app.ui.HotPicJumper;
import app.ui.ImageLoader3;
import app.ui.LoadingDialogView;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;
import app.ui.UserSession;

/**
 * 弹窗跳转工具
 * 请求服务端或者根据参数进行弹窗+跳转
 */
public class PageJumperAlertDialogUtil {
    public static final String TAG = "PageJumperAlertDialogUtil";
    /**
     * Set by dispatchJumpAlert and cast by later steps to LoadingDialogView, BaseAppCompatActivity
     * and BaseActivityContext, so the activity passed there must be all three.
     */
    public static Context currentContext;


    /**
     * Set only on the reload_click_action path, before the login check, because reloadClickAction
     * and LoginReceiver read it after login.
     */
    public static HotPic currentAction;
    /**
     * Cleared at the start of each showJumpDialog and set when the redirect request succeeds; the
     * dialog's timer reads it when it finishes.
     */
    public static HotPic pendingPic;//等待跳转的页面
    /**
     * Set to false when a jump dialog opens and to true when its timer ends.
     */
    public static boolean finished;
    /**
     * The login receiver waiting, if any.
     */
    static LoginReceiver loginReceiver;

    public static String getTag() {
        return TAG;
    }

    public static HotPic getCurrentAction() {
        return currentAction;
    }

    public static HotPic getPendingPic() {
        return pendingPic;
    }

    public static Context getContext() {
        return currentContext;
    }

    public static void setFinished(boolean b) {
        finished = b;
    }


    public static void setPendingPic(HotPic hotPic) {
        pendingPic = hotPic;
    }

    /**
     * Delegates to reloadClickAction; LoginReceiver and the authorization callbacks use this name.
     */
    public static void reloadDialogData() {
        reloadClickAction();
    }

    public static void showDialogFromBean(JumpAlertDialogBean bean) {
        //显示dialog
        showJumpDialog(bean);
    }

    /**
     * 登录完成后重新请求点击操作
     */
    public static void reloadClickAction() {
        // Needs a logged-in user whose userid is not empty and not "0"; otherwise only a toast is
        // shown and no request is sent.
        UserVarsBean uvb = UserSession.getUserVars();
        if (uvb != null && !TextUtils.isEmpty(uvb.userid) && !uvb.userid.equals("0")) {
            String uid = uvb.userid;
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", uid);

            // Reads currentAction, so dispatchJumpAlert must already have stored the action on the
            // reload path.
            params.put("shop_id", currentAction.shop_id);
            params.put("plan_id", currentAction.plan_id);
            params.put("click_url", currentAction.click_url);

            // The callback is built with currentContext cast to LoadingDialogView.
            HttpHelper.post(currentContext, Constant.getPublicServiceUrl() + "reload_click_action", new NetRequestCallback((LoadingDialogView) currentContext) {
                @Override
                public void requestFailure(String error) {
                    super.requestFailure(error);

                    ToastUtil.showToast("重新获取弹窗信息出错");
                }

                @Override
                public void successCallBack(String responseInfo) {
                    DebugLog.info(getTag(), responseInfo);
                    Gson gson = new Gson();
                    // The reply is parsed as a JumpAlertDialogBean and goes to showJumpDialog
                    // through showDialogFromBean, so the reload ends in the same timed dialog.
                    JumpAlertDialogBean bean = gson.fromJson(responseInfo, JumpAlertDialogBean.class);
                    if (bean != null) {
                        showDialogFromBean(bean);
                    } else {
                        ToastUtil.showToast("服务端返回数据null");
                    }
                }
            }, params);
        } else {
            ToastUtil.showToast("用户数据错误");
        }
    }

    /**
     * 显示弹窗并开启计时器，计时结束时若已取得跳转数据则跳转
     */
    public static void showJumpDialog(final JumpAlertDialogBean jumpAlertDialogBean) {
        // Without show there is nothing to display, so neither the dialog nor the redirect request
        // is started.
        if (jumpAlertDialogBean.show == null) {
            ToastUtil.showToast("接口参数缺失【show】");

            return;
        }

        // Reset first so a redirect result left over from an earlier dialog cannot trigger this
        // dialog's jump.
        pendingPic = null;
        finished = false;

        //1.create a alertDialog;
        final Dialog dialog = new AlertDialog.Builder(currentContext).create();

        //2.layout show content
        RelativeLayout relative = (RelativeLayout) LayoutInflater.from(currentContext).inflate(R.layout.v3, null);
        // Neither back nor an outside touch closes it; only the timer or a failed redirect request
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The inflated layout replaces the window content after show(), so the dialog shows only
        // this layout.
        dialog.getWindow().setContentView(relative);

        //3.create content
        ImageView shopLogo = (ImageView) relative.findViewById(R.id.Ms);
        ImageView lordelixLogo = (ImageView) relative.findViewById(R.id.t6);
        TextView textPromitsMsg = (TextView) relative.findViewById(R.id.Hv);
        TextView textRebateNumber = (TextView) relative.findViewById(R.id.Xm);
        TextView textRebateNumberText = (TextView) relative.findViewById(R.id.Jn);

        //存储请求参数
        //=================================================================================
        HashMap<String, String> params = new HashMap<>();
        // action must be non-null here. dispatchJumpAlert checks this before its direct call, and
        // the reload path relies on the server reply including it.
        params.put("click_url", jumpAlertDialogBean.action.click_url);
        // Built as Hemi/, then the app version name, /Android and the SDK level, then /, the
        // maker, a dash and the model. For example, version 2.1.0 on SDK 30 starts
        // Hemi/2.1.0/Android30/.
        params.put("http_user_agent", "Hemi/" + AppUtils.getVersionName(currentContext) + "/Android" + Build.VERSION.SDK_INT + "/" + Build.MANUFACTURER + "-" + Build.MODEL);
        // The request runs alongside the countdown; its result is used only if it arrives before
        // the timer finishes.
        HttpHelper.post(currentContext, Constant.getPublicServiceUrl() + "get_click_redirect_data", new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                super.requestFailure(error);
                // On failure the dialog closes at once. The timer still finishes later, calls
                // dismiss again and finds no pending page, so no jump happens.
                dialog.dismiss();//也要消失噢

                ToastUtil.showToast(error);
            }

            @Override
            public void successCallBack(String responseInfo) {
                DebugLog.info(RequestCallback.TAG, responseInfo);
                Gson gson = new Gson();
                HotPic content = gson.fromJson(responseInfo, HotPic.class);
                // A null parse result leaves pendingPic null, and the timer then closes the dialog
                // without jumping.
                if (content != null) {
                    setPendingPic(content);
                }
            }
        }, params);
        //=================================================================================
        //4.加载图片
        new ImageLoader3().displayImage(shopLogo, jumpAlertDialogBean.show.shop_logo);
        new ImageLoader3().displayImage(lordelixLogo, jumpAlertDialogBean.show.lordelix_logo);

        //5.加载文信息
        textRebateNumberText.setText(jumpAlertDialogBean.show.rebate_number_text);
        textRebateNumber.setText(jumpAlertDialogBean.show.rebate_number);
        textPromitsMsg.setText(jumpAlertDialogBean.show.notice);

        //5.开启计时器工作并在结束时关闭弹窗
        jumpAlertDialogBean.show.showLength = 3;
        CountDownTimer countDownTimer = new CountDownTimer(jumpAlertDialogBean.show.showLength * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                setFinished(true);
                // Jumps only if the redirect reply arrived within the 3 seconds. A later reply
                // still sets pendingPic, but this timer has already finished, and the next
                // showJumpDialog clears it.
                if (getPendingPic() != null) {
                    // The stored context is cast to BaseActivityContext for the jump.
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(), getPendingPic());
                }

                // The dialog is dismissed after the jump has been started.
                dialog.dismiss();
            }
        }.start();
    }

    //显示详情确认弹窗
    public static void showDetailDialog(final Activity activity, final HotPic bean) {
        // Shows the jump notice with a view-detail button and an OK button. Each button jumps to
        // its own action only when that action is non-null.
        DialogHelper.showTripleButtonDialog(activity,
                bean.jump_notice,
                bean.view_detail_text,
                bean.ok_btn_text,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        if (bean.view_detail_action != null) {
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, bean.view_detail_action);
                        }
                    }
                },
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        if (bean.ok_btn_action != null) {
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, bean.ok_btn_action);
                        }
                    }
                });
    }

    /**
     *
     * @param context 当前Activity上下文
     * @param jumpAlertDialogBean 跳转弹窗接口直接返回
     */
    public static void dispatchJumpAlert(final Activity context, final JumpAlertDialogBean jumpAlertDialogBean) {
        // Stored before validation, so later steps use this activity even if this call returns
        // early.
        currentContext = context;

        //链接不存在
        if (jumpAlertDialogBean == null || jumpAlertDialogBean.action == null) {
            ToastUtil.showToast("接口返回参数缺失必要数据");
            return;
        }

        //需要请求“get_click_redirect_data”,开启对话效果
        if (jumpAlertDialogBean.action.link_type.equals("get_click_redirect_data")) {
            //是否淘宝授权检测
            if (!TextUtils.isEmpty(jumpAlertDialogBean.action.need_taobao_login) && jumpAlertDialogBean.action.need_taobao_login.equals("1")) {
                // Authorized users go straight to the dialog. Otherwise an authorization dialog
                // offers give up, which does nothing, or go authorize. Go authorize opens Taobao
                // login, and on success empties the stored taobaoOrderListPageCookie value before
                // showing the dialog.
                LordelixApplication.checkLoginWithCallback(new AuthCallback() {
                    @Override
                    public void onAuthorized() {
                        showDialogFromBean(jumpAlertDialogBean);
                    }

                    @Override
                    public void onAuthDenied() {
                        //授权窗口
                        DialogHelper.showFourLineDialog(
                                "授权",
                                "开启淘宝授权",
                                "放弃",
                                "去授权",
                                (BaseAppCompatActivity) getContext(),
                                new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {
                                    }
                                },
                                new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {
                                        LordelixApplication.showTaobaoLogin(new AuthCallback() {
                                            @Override
                                            public void onAuthorized() {
                                                //清除Cookie
                                                PrefsUtil.putString("taobaoOrderListPageCookie", "");

                                                showDialogFromBean(jumpAlertDialogBean);
                                            }

                                            @Override
                                            public void onAuthDenied() {

                                            }
                                        });

                                    }
                                });
                    }
                });
                // Returns so the dialog is shown only from the authorization callbacks, never
                // before authorization.
                return;
            }

            // No authorization needed, so the timed dialog starts at once.
            showJumpDialog(jumpAlertDialogBean);
        } else if (jumpAlertDialogBean.action.link_type.equals("reload_click_action")) {
            // Saved here because the login receiver and reloadClickAction read it later, possibly
            // after the login page returns.
            currentAction = jumpAlertDialogBean.action;

            // The context is cast to BaseAppCompatActivity for its login check.
            if (!((BaseAppCompatActivity) currentContext).isLogined(currentContext)) {//登录判断
                // Not logged in: a one-shot receiver waits for the login broadcast, then continues
                // the flow. Only one receiver waits at a time.
                if (loginReceiver == null) {
                    loginReceiver = new LoginReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                    // Registered on currentContext; onReceive unregisters through getContext(),
                    // which reads the same static field when the broadcast arrives.
                    AppUtils.registerNotExported(currentContext, loginReceiver, filter);
                }

                //跳转到登录页面
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("fromPageJumpDialog", true);
                context.startActivity(intent);
            } else {
                //直接执行重新请求click_action
                //是否淘宝授权检测
                if (!TextUtils.isEmpty(currentAction.need_taobao_login) && currentAction.need_taobao_login.equals("1")) {
                    // Same authorization steps as the redirect path, but each successful branch
                    // ends in reloadClickAction.
                    LordelixApplication.checkLoginWithCallback(new AuthCallback() {
                        @Override
                        public void onAuthorized() {
                            reloadClickAction();
                        }

                        @Override
                        public void onAuthDenied() {
                            //授权窗口
                            DialogHelper.showFourLineDialog(
                                    "授权",
                                    "开启淘宝授权",
                                    "放弃",
                                    "去授权",
                                    (BaseAppCompatActivity) getContext(),
                                    new DialogHelper.ActionCallback() {
                                        @Override
                                        public void run() {
                                        }
                                    },
                                    new DialogHelper.ActionCallback() {
                                        @Override
                                        public void run() {
                                            LordelixApplication.showTaobaoLogin(new AuthCallback() {
                                                @Override
                                                public void onAuthorized() {
                                                    //清除Cookie
                                                    PrefsUtil.putString("taobaoOrderListPageCookie", "");

                                                    reloadClickAction();
                                                }

                                                @Override
                                                public void onAuthDenied() {

                                                }
                                            });
                                        }
                                    });
                        }
                    });
                    // Returns so the reload is sent only from the authorization callbacks.
                    return;
                }

                // Logged in and no authorization required, so the click action is reloaded at
                // once.
                reloadClickAction();
            }
        }
    }

    //登录广播接受者
    public static class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself and clears the static field first, so each login continues the
            // flow only once and a later dispatch can register a new receiver.
            PageJumperAlertDialogUtil.getContext().unregisterReceiver(this);
            loginReceiver = null;

            //是否淘宝授权检测
            if (!TextUtils.isEmpty(PageJumperAlertDialogUtil.getCurrentAction().need_taobao_login) && PageJumperAlertDialogUtil.getCurrentAction().need_taobao_login.equals("1")) {
                LordelixApplication.checkLoginWithCallback(new AuthCallback() {
                    @Override
                    public void onAuthorized() {
                        reloadDialogData();
                    }

                    @Override
                    public void onAuthDenied() {
                        //授权窗口
                        DialogHelper.showFourLineDialog(
                                "授权",
                                "开启淘宝授权",
                                "放弃",
                                "去授权",
                                (BaseAppCompatActivity) getContext(),
                                new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {
                                    }
                                },
                                new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {
                                        LordelixApplication.showTaobaoLogin(new AuthCallback() {
                                            @Override
                                            public void onAuthorized() {
                                                //清除Cookie
                                                PrefsUtil.putString("taobaoOrderListPageCookie", "");

                                                reloadDialogData();
                                            }

                                            @Override
                                            public void onAuthDenied() {

                                            }
                                        });
                                    }
                                });
                    }
                });
            } else {
                // No authorization required, so the click action is reloaded right after login.
                reloadDialogData();
            }
        }
    }

}
