/*
 * Builds the personal-center screen: it posts a member-home request, binds the profile, navigation
 * menu, notice ticker and order-status ids from the reply, and, when logged in, also loads rebate
 * totals and a recent-order list that cycles in a vertical pager. createView must run before
 * anything else, because it finds every view, wires the click handlers and sets mIsPrepare;
 * initData2 then builds the image options and starts the first load. A not-logged-in failure leads
 * to autoLogin, which posts the stored session key and then either reloads or shows a login
 * dialog. A receiver registered in onAttach and removed in onDetach reloads the data or resets the
 * header to logged-out text, and onDestroy stops the order timer and the ticker.
 */
package com.lordelix.newversion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.ibooker.ztextviewlib.AutoVerticalScrollTextView;

import com.lordelix.R;
import com.lordelix.View.VerticalViewPager;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.personalCenter.AccontBalanceActivity;
import com.lordelix.activity.personalCenter.AccountRecodeListActivity;
import com.lordelix.activity.personalCenter.MySettingActivity;
import com.lordelix.activity.personalCenter.PersonalInfoActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.model.personalCenter.OrderDateBean;
import com.lordelix.model.personalCenter.PersonalInfoBean;
import com.lordelix.model.personalCenter.PersonalRebateInfoBean;
import com.lordelix.model.personalCenter.RecentOrderListBean;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.personalcenter.IncomeStatisticActivity;
import com.lordelix.newversion.activity.personalcenter.ModifyUserNameActivity;
import com.lordelix.newversion.model.AnnouncementInfoBean;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AutoScrollTicker;
import app.ui.BaseActivityContext;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.NavGroupView;
import app.ui.NetRequestCallback;
import app.ui.PageTransformer;
import app.ui.RecentOrderAdapter;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

/**
 * 个人中心
 */
public class PersonCenterMainFragment extends BaseLazyLoadFragment {
    public static final String TAG = PersonCenterMainFragment.class.getName();
    /**
     * Set only in bindRebateInfo from a non-empty amount_total and passed to the account record
     * screen; while it is empty, that click shows a toast instead.
     */
    public String balance;
    /**
     * This action and the two below are the only actions ActionReceiver's filter accepts in
     * onAttach.
     */
    public static final String EVERYDAY_SIGN_SUCCESS = "everyday_sign_success";
    public static boolean sFlag = false;
    public static final String ACTION_REFRESH_DATA = "com.lordelix.action.ACTION_REFRESH_DATA";
    public static final String ACTION_SET_INFO_TO_DEFAULT = "com.lordelix.action.ACTION_SET_INFO_TO_DEFAULT";

    public View rootView;

    public TextView tv_name;

    public ImageView userNameModifyIv;

    public CircleImageView iv_avatar;

    /**
     * Holds user_name while logged in and null otherwise; it is forwarded to
     * ModifyUserNameActivity under the key "userName".
     */
    public String userName;

    public TextView tv_all_cost;

    public TextView tv_vip_bonus;

    public TextView tv_cancel_order;

    public TextView tv_level;

    public TextView balanceText;

    /**
     * Last parsed rebate payload, replaced on each successful loadRebateInfo reply.
     */
    public PersonalRebateInfoBean mRebateInfoBean;

    /**
     * 最后匹配到的订单状态名称
     */
    public String orderStatusName;
    /**
     * Id of the order status whose val is 待返利. It stays empty until bindPersonalInfo finds a
     * match, and the order clicks that use it do nothing while it is empty. noEffect and
     * alreadyRebate follow the same rule.
     */
    public String waitRebate;

    /**
     * 无返利
     */
    public String noEffect;

    /**
     * 已返利
     */
    public String alreadyRebate;
    /**
     * Latest member-home reply; it is replaced on every successful load.
     */
    public PersonalInfoBean personalInfo;

    /**
     * Avatar URL from the last reply, also saved in prefs under "avatar"; the personal-info
     * screens receive it under the key "avart".
     */
    public String avatarUrl;

    public LinearLayout ll_menu;

    /**
     * Rebuilt on every bind. The previous instance is removed from ll_menu first, so repeated
     * loads never stack menus.
     */
    public NavGroupView navGroupView;

    public RecentOrderListBean orderListBean;

    public VerticalViewPager vvp_order;

    public RecentOrderAdapter hotOrderViewPagerAdapter;

    /**
     * Created at most once while it is null and there is more than one order. It runs for
     * Long.MAX_VALUE ms, so in practice it only stops when it is cancelled, either on an empty
     * list or in onDestroy.
     */
    public CountDownTimer countDownTimer;

    /**
     * Kept from onAttach until onDetach so the same context can unregister the receiver.
     */
    public Context context;

    public ActionReceiver receiver;
    /**
     * Forwarded unchanged to MySettingActivity.
     */
    public String allowOrderReturnNotice;

    public RelativeLayout contentLayout;

    public LinearLayout loadedLayout;

    public SwipeRefreshLayout swipeRefreshLayout;

    public AutoVerticalScrollTextView tv_notice;

    public TextView retryButton;

    public TextView tv_notice_action_top;

    public ImageView iv_notice_action_icon;

    public ProgressBar progressBar;

    public ImageLoader3 mImageController;

    /**
     * Becomes true at the end of createView and is never reset, so refreshIfViewReady does nothing
     * until the views exist.
     */
    public boolean mIsPrepare = false;

    public DisplayImageOptions options;
    /**
     * Built only on the first bind that has notices. Later binds keep this ticker and its titles
     * even if the notice list changes.
     */
    public AutoScrollTicker tickerMarquee;

    /**
     * Defers the reload 500 ms by posting to tv_level, which exists because mIsPrepare guarantees
     * createView has run.
     */
    public void refreshIfViewReady() {
        if (mIsPrepare) {
            tv_level.postDelayed(() -> reloadHomeData(), 500);
        }
    }

    private void reloadHomeData() {
        loadHomeData();
    }

    /**
     * Depends on createView having already assigned iv_avatar and swipeRefreshLayout; otherwise
     * these calls would hit null fields.
     */
    @Override
    public void initData2() {
        mImageController = new ImageLoader3();
        // One drawable is shown while the avatar loads, and a second drawable covers both an empty
        // URI and a failed load. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, at
        // the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.h9) // default
                .showImageForEmptyUri(R.mipmap.a9) // on empty Uri
                .showImageOnFail(R.mipmap.a9) // when error
                .cacheInMemory(true) // cache in MEM
                .cacheOnDisk(true) // cache on disk
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        iv_avatar.setBorderColor(Color.WHITE);
        iv_avatar.setBorderWidth(2);
        // A swipe triggers a full loadHomeData. The spinner is cleared in that request's
        // requestFinish.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }
        });

        loadHomeData();

    }

    /**
     * Opens personal info without checking the login state first. bindClickListeners later sets
     * another listener on the same view.
     */
    private void onAvatarClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("avart", avatarUrl);
        ((LoginChecker) getActivity()).jumpActivity(PersonalInfoActivity.class, bundle, true);
    }

    /**
     * Opens personal info only when the activity's isLogin returns true.
     */
    private void onLoginAvatarClick(View view) {
        boolean isLogined = ((LoginChecker) getActivity()).isLogin(getContext());

        if (isLogined) {
            Bundle bundle = new Bundle();
            bundle.putString("avart", avatarUrl);
            ((LoginChecker) getActivity()).jumpActivity(PersonalInfoActivity.class, bundle, true);
        }
    }

    /**
     * Needs the id matched for 已返利 or 已发放. orderStatusName is whatever entry matched last in
     * bindPersonalInfo, not necessarily this status.
     */
    private void onReturnedOrdersClick(View view) {
        if (!TextUtils.isEmpty(alreadyRebate)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderStatus", alreadyRebate);
            bundle.putString("orderStatusName", orderStatusName);
            ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, bundle, true);
        }
    }

    private void onNoRebateOrdersClick(View view) {
        if (!TextUtils.isEmpty(noEffect)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderStatus", noEffect);
            bundle.putString("orderStatusName", orderStatusName);
            ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, bundle, true);
        }
    }

    private void onWaitingRebateClick(View view) {
        if (!TextUtils.isEmpty(waitRebate)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderStatus", waitRebate);
            bundle.putString("orderStatusName", orderStatusName);
            ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, bundle, true);
        }
    }

    /**
     * Uses MainActivity.isLogined as the check. When logged out it calls isLogin and ignores the
     * result; when logged in with no balance loaded yet, it shows a toast.
     */
    private void onBalanceRecordClick(View view) {
        if (((MainActivity) getActivity()).isLogined(getContext())) {
            if (!TextUtils.isEmpty(balance)) {
                Bundle bundle = new Bundle();
                bundle.putString("balance", balance);
                ((LoginChecker) getActivity()).jumpActivity(AccountRecodeListActivity.class, bundle, true);
            } else {
                ToastUtil.showToast(R.string.L3);
            }
        } else {
            ((MainActivity) getActivity()).isLogin(getContext());
        }
    }

    /**
     * Requires both a true isLogin and the showModifyUserName pref that loadHomeData writes from
     * can_change_username.
     */
    private void onModifyUserNameClick(View view) {
        boolean isLogined = ((MainActivity) getActivity()).isLogin(getContext());

        if (isLogined) {
            if (PrefsUtil.getBoolean("showModifyUserName")) {
                Bundle bundle = new Bundle();
                bundle.putString("userName", userName);
                ((LoginChecker) getActivity()).jumpActivity(ModifyUserNameActivity.class, bundle, true);
            }
        }
    }

    private void onIncomeClick(View view) {
        ((LoginChecker) getActivity()).jumpActivity(IncomeStatisticActivity.class, true);
    }

    private void onLoginNameClick(View view) {
        boolean isLogined = ((LoginChecker) getActivity()).isLogin(getContext());

        if (isLogined) {
            Bundle bundle = new Bundle();
            bundle.putString("avart", avatarUrl);
            ((LoginChecker) getActivity()).jumpActivity(PersonalInfoActivity.class, bundle, true);
        }
    }

    private void onLoginLevelClick(View view) {
        boolean isLogined = ((LoginChecker) getActivity()).isLogin(getContext());

        if (isLogined) {
            Bundle bundle = new Bundle();
            bundle.putString("avart", avatarUrl);
            ((LoginChecker) getActivity()).jumpActivity(PersonalInfoActivity.class, bundle, true);
        }
    }

    private void onSettingClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("allow_order_return_notice", allowOrderReturnNotice);
        ((LoginChecker) getActivity()).jumpActivity(MySettingActivity.class, bundle, true);
    }

    /**
     * Same logic as onBalanceTextClick; both open the balance screen once logged in.
     */
    private void onBalanceClick(View view) {
        if (((MainActivity) getActivity()).isLogined(getContext())) {
            ((LoginChecker) getActivity()).jumpActivity(AccontBalanceActivity.class, true);
        } else {
            ((MainActivity) getActivity()).isLogin(getContext());
        }
    }

    private void onBalanceTextClick(View view) {
        if (((MainActivity) getActivity()).isLogined(getContext())) {
            ((LoginChecker) getActivity()).jumpActivity(AccontBalanceActivity.class, true);
        } else {
            ((MainActivity) getActivity()).isLogin(getContext());
        }
    }

    /**
     * showLoadingState keeps contentLayout visible but hides loadedLayout and the progress bar,
     * and the layer is hidden again only when a load succeeds.
     */
    private void onRetryClick(View view) {
        showLoadingState();
        loadHomeData();
    }

    /**
     * Same behavior as onWaitingRebateClick: both open the orders filtered by the 待返利 id.
     */
    private void onWaitingOrdersClick(View view) {
        if (!TextUtils.isEmpty(waitRebate)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderStatus", waitRebate);
            bundle.putString("orderStatusName", orderStatusName);
            ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, bundle, true);
        }
    }

    /**
     * No bundle is passed, so the orders screen gets no status filter.
     */
    private void onAllOrdersClick(View view) {
        ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, true);
    }

    /**
     * Has three outcomes. No stored status or an empty key shows the login dialog. Otherwise the
     * key is posted to auto_login, and a success reloads the home data.
     */
    public final void autoLogin() {
        UserLoginStatusBean loginStatus = UserSession.getLoginStatus();
        if (loginStatus != null) {
            if (TextUtils.isEmpty(loginStatus.sessionKey)) {
                promptLoginDialog();
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("session_key", loginStatus.sessionKey);
                params.put("system_type", "android");
                params.put("token", BaseApplication.deviceToken);
                // The callback is built with the activity cast to LoadingDialogView, so the host
                // activity must implement that type.
                HttpHelper.post(BaseApplication.getInstance(), Constant.getPublicServiceUrl() + "auto_login", new NetRequestCallback((LoadingDialogView) getActivity()) {
                    @Override
                    public void requestFailure(String errMsg) {
                        // The two network-failure messages leave the session untouched. Any other
                        // failure text clears the session key and prompts for login.
                        if (!errMsg.equals("网络连接失败，请查看网络连接") && !errMsg.equals("网络开小差啦，请重试呦。。。")) {
                            UserSession.setSessionKey(null);
                            promptLoginDialog();
                        }
                    }

                    @Override
                    public void successCallBack(String result) {
                        // Restores the key that was just accepted and records the time before
                        // reloading. This reload is what ends the member_home → not logged in →
                        // autoLogin cycle.
                        UserSession.setSessionKey(loginStatus.sessionKey);
                        PrefsUtil.putLong("lastAutoLoginTime", System.currentTimeMillis());
                        loadHomeData();
                    }
                }, params);
            }
        } else {
            promptLoginDialog();
        }
    }

    /**
     * Issues two independent requests. member_home is always sent; the recent-order request is
     * sent only if the activity reports logged in at call time, without waiting for the first
     * reply.
     */
    public final void loadHomeData() {
        try {
            // shouldShowLoading starts true and is cleared on the first successful reply, so only
            // the first load shows the dialog. Later reloads rely on the swipe indicator.
            if (shouldShowLoading) {
                ((NetBaseAppCompatActivity) getActivity()).showLoadingDialog();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("device_type", "app");
            HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "member_home", new RequestCallback() {
                @Override
                public void requestFailure(String errMsg) {
                    // Only the exact not-logged-in message triggers autoLogin. Every other failure
                    // reveals contentLayout so retry is possible.
                    if (errMsg.equals("您尚未登录，不能使用此功能")) {
                        autoLogin();
                    } else {
                        showContent();
                    }
                }

                @Override
                public void requestFinish() {
                    super.requestFinish();
                    swipeRefreshLayout.setRefreshing(false);
                    ((NetBaseAppCompatActivity) getActivity()).dismmisLoadingDialog();
                }

                @Override
                public void successCallBack(String result) {
                    try {
                        shouldShowLoading = false;
                        DebugLog.info(RequestCallback.TAG, result);
                        Gson gson = new Gson();
                        personalInfo = gson.fromJson(result, PersonalInfoBean.class);
                        if (personalInfo != null) {
                            allowOrderReturnNotice = personalInfo.allow_order_return_notice;
                            // On success the content layer is hidden; showContent and
                            // showLoadingState are what make it visible again.
                            contentLayout.setVisibility(View.GONE);
                            avatarUrl = personalInfo.avatar;
                            PrefsUtil.putString("avatar", avatarUrl);
                            // True only when can_change_username is exactly "1"; for example, "0",
                            // "" or null all store false.
                            PrefsUtil.putBoolean("showModifyUserName", !TextUtils.isEmpty((personalInfo.can_change_username)) && personalInfo.can_change_username.equals("1"));
                            bindPersonalInfo(personalInfo);
                        } else {
                            ToastUtil.showToast("服务器返回未数据");
                            showContent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showContent();
                    }
                }
            }, params);
        } catch (Exception e) {
            // Covers failures thrown while building or sending the request, for example when the
            // activity cast fails; the exception message is shown as a toast.
            e.printStackTrace();
            ToastUtil.showToast(e.getMessage());
            ((NetBaseAppCompatActivity) getActivity()).dismmisLoadingDialog();
        }

        if (getActivity() != null && ((NetBaseAppCompatActivity) getActivity()).isLogined(getContext())) {
            try {
                HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + "order_recent_list_in_my_home_index", new RequestCallback() {
                    @Override
                    public void successCallBack(String result) {
                        try {
                            DebugLog.info(RequestCallback.TAG, result);
                            Gson gson = new Gson();
                            orderListBean = gson.fromJson(result, RecentOrderListBean.class);
                            // A null reply, a null list or an empty list all take the hide branch
                            // below.
                            if (orderListBean != null && orderListBean.listdata != null && !orderListBean.listdata.isEmpty()) {
                                // A new adapter is created for each successful reply, so the pager
                                // always shows the latest list.
                                hotOrderViewPagerAdapter = new RecentOrderAdapter(getActivity());
                                vvp_order.setVisibility(View.VISIBLE);
                                vvp_order.setPageTransformer(false, new PageTransformer());
                                vvp_order.setAdapter(hotOrderViewPagerAdapter);
                                hotOrderViewPagerAdapter.setData(orderListBean.listdata);
                                // With one order no timer starts. With 3 orders the pager moves
                                // 0→1→2→0, one step every 3000 ms. Because onTick reads
                                // orderListBean each time, a later reply with a different length
                                // is used without recreating the timer.
                                if (countDownTimer == null && orderListBean.listdata.size() > 1) {
                                    countDownTimer = new CountDownTimer(Long.MAX_VALUE, 3000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Moves forward one page per tick and goes back to
                                            // page 0 once the index reaches the last order. The
                                            // comparison is against the loaded order count.
                                            int currentItemIndex = vvp_order.getCurrentItem();
                                            if (currentItemIndex < orderListBean.listdata.size() - 1) {
                                                vvp_order.setCurrentItem(currentItemIndex + 1, true);
                                            } else {
                                                vvp_order.setCurrentItem(0, true);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    }.start();
                                }
                            } else {
                                // The pager is hidden and the timer cancelled and nulled, so a
                                // later non-empty reply can start a fresh timer.
                                vvp_order.setVisibility(View.GONE);
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from bindPersonalInfo only when the activity reports logged in. Every response
     * outcome ends in either bindRebateInfo or a toast.
     */
    public final void loadRebateInfo() {
        HashMap<String, String> params = new HashMap<>();
        HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + "member_info_rebate", new RequestCallback() {
            @Override
            public void requestFailure(String msg) {
                ToastUtil.showToast("获取统计数据失败，请稍后重试");
            }

            @Override
            public void successCallBack(String result) {
                Gson gson = new Gson();
                mRebateInfoBean = gson.fromJson(result, PersonalRebateInfoBean.class);
                if (mRebateInfoBean != null) {
                    try {
                        // A RuntimeException from binding, such as a null uncheck_order_count, is
                        // turned into a toast instead of propagating.
                        bindRebateInfo(mRebateInfoBean);
                    } catch (RuntimeException e) {
                        ToastUtil.showToast("设置用户返利数据失败");
                    }
                } else
                    ToastUtil.showToast("获取用户返利数据失败");
            }
        }, params);
    }

    /**
     * When amount_total has a dot after position 0, the integer part gets a larger size than the
     * fraction. For "123.45" the dot is at 3, so chars 0–3 are set to 23dp and 3–6 to 17dp. "123"
     * has no dot and ".5" has its dot at 0; both are shown as plain text.
     */
    public final void bindRebateInfo(PersonalRebateInfoBean rebateInfo) {
        if (!TextUtils.isEmpty(rebateInfo.amount_total)) {
            balance = rebateInfo.amount_total;
            SpannableString ss = new SpannableString(rebateInfo.amount_total);
            if (rebateInfo.amount_total.indexOf(".") > 0) {
                int index = rebateInfo.amount_total.indexOf(".");
                // The second argument true makes the size density-independent (dip) rather than
                // raw pixels.
                ss.setSpan(new AbsoluteSizeSpan(23, true), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //text size
                ss.setSpan(new AbsoluteSizeSpan(17, true), index, rebateInfo.amount_total.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //text size
                balanceText.setText(ss);
            } else {
                balanceText.setText(rebateInfo.amount_total);
            }
        }

        // rebate_wait goes into tv_all_cost and rebate_total into tv_vip_bonus, whatever the field
        // names suggest.
        tv_all_cost.setText(rebateInfo.rebate_wait);
        tv_vip_bonus.setText(rebateInfo.rebate_total);
        // A count of "0" hides the view; any other value is shown as its text. uncheck_order_count
        // must be non-null here.
        if (rebateInfo.uncheck_order_count.equals("0")) {
            tv_cancel_order.setVisibility(View.GONE);
        } else {
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_cancel_order.setText(rebateInfo.uncheck_order_count);
        }
    }

    /**
     * Must run after the views are found, since it reads iv_avatar and balanceText. Several ids
     * are the same views as fields: the tv_name view gets onLoginAvatarClick and the tv_level view
     * gets onLoginNameClick.
     */
    public void bindClickListeners() {
        iv_avatar.setOnClickListener(view -> onAvatarClick(view));
        rootView.findViewById(R.id.Tx).setOnClickListener(view -> onLoginAvatarClick(view));
        rootView.findViewById(R.id.Sw).setOnClickListener(view -> onLoginNameClick(view));
        // iv_avatar was found from this same id, so this listener replaces the onAvatarClick
        // listener set just above.
        rootView.findViewById(R.id.Vx).setOnClickListener(view -> onLoginLevelClick(view));
        rootView.findViewById(R.id.Ur).setOnClickListener(view -> onSettingClick(view));
        rootView.findViewById(R.id.gx).setOnClickListener(view -> onBalanceClick(view));
        balanceText.setOnClickListener(view -> onBalanceTextClick(view));
        // This id is the view held in retryButton.
        rootView.findViewById(R.id.qo).setOnClickListener(view -> onRetryClick(view));
        rootView.findViewById(R.id.Ly).setOnClickListener(view -> onWaitingOrdersClick(view));
        rootView.findViewById(R.id.Kf).setOnClickListener(view -> onAllOrdersClick(view));
        rootView.findViewById(R.id.Nn).setOnClickListener(view -> onReturnedOrdersClick(view));
        rootView.findViewById(R.id.fi).setOnClickListener(view -> onNoRebateOrdersClick(view));
        rootView.findViewById(R.id.My).setOnClickListener(view -> onWaitingRebateClick(view));
        rootView.findViewById(R.id.bt).setOnClickListener(view -> onBalanceRecordClick(view));
        // This id is the view held in userNameModifyIv.
        rootView.findViewById(R.id.Rx).setOnClickListener(view -> onModifyUserNameClick(view));
        rootView.findViewById(R.id.Rw).setOnClickListener(view -> onIncomeClick(view));
    }

    public final void bindPersonalInfo(final PersonalInfoBean personalInfo) {
        // 个人中心订单状态列表 用于跳转到对应状态的订单页面
        if (personalInfo.order_status_list != null) {
            // Later matches overwrite earlier ones, so orderStatusName ends as the val of the last
            // matched entry. For a list of [待返利, 已返利], it becomes 已返利, and all three status clicks
            // send that name. Each bean.val must be non-null.
            for (OrderDateBean bean : personalInfo.order_status_list) {
                if (bean.val.equals("待返利")) {
                    waitRebate = bean.id;
                    orderStatusName = bean.val;
                } else if (bean.val.equals("已返利") || bean.val.equals("已发放")) {
                    alreadyRebate = bean.id;
                    orderStatusName = bean.val;
                } else if (bean.val.equals("无返利")) {
                    noEffect = bean.id;
                    orderStatusName = bean.val;
                }
            }
        }

        // When logged in with an empty avatar URL, the view keeps whatever it showed before; when
        // logged out, a fixed drawable replaces it.
        if (((MainActivity) getActivity()).isLogined(getContext())) {
            if (!TextUtils.isEmpty(personalInfo.avatar)) {
                ImageLoader.getInstance().displayImage(personalInfo.avatar, iv_avatar, options);
            }
        } else {
            iv_avatar.setImageResource(R.drawable.G8);
        }

        if (navGroupView != null) {
            ll_menu.removeView(navGroupView);
            navGroupView = null;
        }

        // The menu is appended to ll_menu with full width and wrapped height, after the old one
        // has been removed.
        navGroupView = new NavGroupView(getActivity(), personalInfo.nav_group);
        navGroupView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_menu.addView(navGroupView, params);

        // The ticker is created only once, on the first reply with at least one notice; later
        // replies are ignored here.
        if (tickerMarquee == null && personalInfo.notice != null && personalInfo.notice.listdata != null && !personalInfo.notice.listdata.isEmpty()) {
            ArrayList<CharSequence> tickerTextList = new ArrayList<>();
            for (AnnouncementInfoBean bean : personalInfo.notice.listdata) {
                tickerTextList.add(bean.title);
            }

            tickerMarquee = new AutoScrollTicker(tv_notice, tickerTextList);
            tickerMarquee.setIntervalMillis(3000L);
            tickerMarquee.setTickerTextColor(getContext().getColor(R.color.l));
            tickerMarquee.setTickerTextSize(12.0F);
            tickerMarquee.setOnMyClickListener(new AutoScrollTicker.OnTickListener() {
                @Override
                public void onTick(int tag, CharSequence text) {
                    HashMap<String, String> params = new HashMap<>();
                    // tag indexes into the notice list of the personalInfo passed to the bind that
                    // created the ticker, not into later replies.
                    params.put("art_id", personalInfo.notice.listdata.get(tag).art_id);

                    // The notice_read request is only sent when logged in and its callback does
                    // nothing. The jump below happens whether or not the user is logged in.
                    boolean isLogined = ((LoginChecker) PersonCenterMainFragment.this.getActivity()).isLogined(getContext());
                    if (isLogined) {
                        // 创建通知已读请求
                        HttpHelper.post(getContext(), Constant.getMemberServiceUrl() + "notice_read", new RequestCallback() {
                        }, params);

                    }

                    // 处理跳转
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), personalInfo.notice.listdata.get(tag).action);
                }
            });
            tickerMarquee.start();
        }

        // Without a btnaction, both action views are hidden and their listeners cleared, so a
        // stale action from an earlier reply cannot fire.
        if (personalInfo.notice == null || personalInfo.notice.btnaction == null) {
            tv_notice_action_top.setVisibility(View.GONE);
            iv_notice_action_icon.setVisibility(View.GONE);

            tv_notice_action_top.setOnClickListener(null);
            iv_notice_action_icon.setOnClickListener(null);
        } else {
            tv_notice_action_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 处理跳转
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), personalInfo.notice.btnaction);
                }
            });
            iv_notice_action_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 处理跳转
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), personalInfo.notice.btnaction);
                }
            });

            tv_notice_action_top.setVisibility(View.VISIBLE);
            iv_notice_action_icon.setVisibility(View.VISIBLE);
        }

        // Set first from the reply; the logged-out branch below overwrites it with 未登录.
        tv_level.setText(personalInfo.member_level);
        if (((MainActivity) getActivity()).isLogined(getContext())) {
            // Rebate totals are only requested while logged in, so a logged-out bind leaves the
            // previous balance values in place.
            loadRebateInfo();
            userName = personalInfo.user_name;
            tv_name.setText(userName);
            // Reads the pref that loadHomeData wrote just before calling this method, so it
            // reflects the current reply.
            if (PrefsUtil.getBoolean("showModifyUserName")) {
                userNameModifyIv.setVisibility(View.VISIBLE);
            } else {
                userNameModifyIv.setVisibility(View.GONE);
            }
        } else {
            userName = null;
            tv_name.setText("去登录/注册");
            tv_level.setText("未登录");
            userNameModifyIv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the content and loaded layers and hides the progress bar. It is used after failures so
     * the screen is not left blank.
     */
    public final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadedLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the same outer layer as showContent but hides the loaded part; the progress bar also
     * stays hidden.
     */
    public final void showLoadingState() {
        contentLayout.setVisibility(View.VISIBLE);
        loadedLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public final void promptLoginDialog() {
        // On confirm, sends the tab-change broadcast with an id extra and then opens
        // LoginActivity, in that order.
        DialogHelper.showImageDialog(R.mipmap.o1, "请先登录", getString(R.string.dp), getActivity(), new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
                intent.putExtra("id", R.id.pu);
                getActivity().sendBroadcast(intent);
                ((LoginChecker) getActivity()).jumpActivity(LoginActivity.class, false);
            }
        });
    }

    /**
     * Assigns every view field that later methods use, wires the clicks, and only then marks the
     * fragment prepared.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cy, container, false);
        tv_name = (TextView) rootView.findViewById(R.id.Tx);
        userNameModifyIv = (ImageView) rootView.findViewById(R.id.Rx);
        iv_avatar = (CircleImageView) rootView.findViewById(R.id.Vx);
        tv_all_cost = (TextView) rootView.findViewById(R.id.Oy);
        tv_vip_bonus = (TextView) rootView.findViewById(R.id.Hw);
        tv_cancel_order = (TextView) rootView.findViewById(R.id.Py);
        balanceText = (TextView) rootView.findViewById(R.id.dq);

        ll_menu = (LinearLayout) rootView.findViewById(R.id.Yd);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.so);

        retryButton = (TextView) rootView.findViewById(R.id.qo);

        loadedLayout = (LinearLayout) rootView.findViewById(R.id.ro);

        progressBar = (ProgressBar) rootView.findViewById(R.id.xd);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ju);

        tv_notice = (AutoVerticalScrollTextView) rootView.findViewById(R.id.cx);

        tv_notice_action_top = (TextView) rootView.findViewById(R.id.Xe);
        iv_notice_action_icon = (ImageView) rootView.findViewById(R.id.Ye);

        tv_level = (TextView) rootView.findViewById(R.id.Sw);

        vvp_order = (VerticalViewPager) rootView.findViewById(R.id.iy);

        // Must follow the findViewById calls, because it dereferences balanceText and iv_avatar.
        bindClickListeners();

        mIsPrepare = true;
        return rootView;
    }

    /**
     * The receiver is registered here, before any view exists. Its reset branch touches view
     * fields, so a reset broadcast before createView would hit nulls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_DATA);
        filter.addAction(EVERYDAY_SIGN_SUCCESS);
        filter.addAction(ACTION_SET_INFO_TO_DEFAULT);
        AppUtils.registerNotExported(context, receiver, filter);
    }

    /**
     * Stops the pager timer and the ticker. The receiver stays registered until onDetach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (tickerMarquee != null) {
            try {
                // A failure while stopping the ticker is caught so the rest of teardown is
                // unaffected.
                tickerMarquee.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters with the context stored in onAttach and then drops it; this pairs the
        // registration one-to-one.
        context.unregisterReceiver(receiver);
        context = null;
    }

    /**
     * Starts true and is set false after the first successful member_home reply, and nothing in
     * the shown code sets it back to true.
     */
    public boolean shouldShowLoading = true;

    /**
     * 个人中心刷新监听器
     */
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_REFRESH_DATA and EVERYDAY_SIGN_SUCCESS both trigger a full reload.
            if (action.equals(ACTION_REFRESH_DATA)) {
                loadHomeData();
            } else if (action.equals(EVERYDAY_SIGN_SUCCESS)) {
                loadHomeData();
            } else if (action.equals(ACTION_SET_INFO_TO_DEFAULT)) {
                // Resets only the name, level, edit icon and the three amounts to logged-out
                // defaults; the avatar, menu and ticker keep their last state.
                userName = null;
                tv_name.setText("去登录/注册");
                tv_level.setText("未登录");
                userNameModifyIv.setVisibility(View.GONE);
                balanceText.setText("0.00");
                tv_all_cost.setText("0.00");
                tv_vip_bonus.setText("0.00");
            }
        }

    }

}
