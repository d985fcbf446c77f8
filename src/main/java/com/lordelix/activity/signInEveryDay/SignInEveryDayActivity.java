/*
 * Runs the daily check-in screen. On creation it broadcasts a checked-today action, reads an
 * optional ad from the launching intent and requests today's check-in report. If the report says
 * check-in is open, gives a URL, and the saved user vars say not yet checked in, a second post to
 * that URL performs the check-in: it updates the score texts, shows a result dialog and saves the
 * checked-in flag. Otherwise it goes straight to the ad step. Either button of the result dialog
 * also leads to that ad step. While the ad dialog is up, back presses are ignored until a
 * four-second countdown ends or the ad is tapped.
 */
package com.lordelix.activity.signInEveryDay;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.activity.exchangeGift.ExchangeGiftActivity;
import com.lordelix.adapter.ninepointnine.NinePointNineAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.AppUtils;
import app.ui.DensityUtil;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.view.GrideViewInScrollView;
import app.ui.HotPicJumper;
import com.lordelix.dialog.SignInResultDialog;
import com.lordelix.listener.ConfirmCallback;
import com.lordelix.model.HotPic;
import com.lordelix.model.SignInDialogDataBean;
import com.lordelix.model.SignInEveryDayBean;
import com.lordelix.model.UserVarsBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;
import app.ui.UserSession;

public class SignInEveryDayActivity extends NetBaseActivity
{
    /**
     * Shows the user's total score from the report.
     */
    @ViewInject(R.id.myScores)
    private TextView myScoresText;
    /**
     * Shows whether today is done, with today's and tomorrow's scores.
     */
    @ViewInject(R.id.tomorrowScores)
    TextView tomorrowScoresText;
    @ViewInject(R.id.goodsList)
    GrideViewInScrollView goodsListView;

    NinePointNineAdapter adapter;
    /**
     * Latest report; the check-in reply later writes today's score into it.
     */
    SignInEveryDayBean signInBean;

    /**
     * Ad passed in by the caller; when null, no ad is ever shown.
     */
    HotPic signInAd;
    AdsDialog adsDialog;
    private ArrayList<NinePointNineBean> rewardList = new ArrayList<NinePointNineBean>();
    /**
     * Ticks left before the ad dialog closes itself, one tick per 1000 ms.
     */
    int adsCountdown = 4;
    /**
     * Cleared while the ad dialog is showing so onBackPressed does nothing.
     */
    boolean canGoBack = true;
    /**
     * Used only to post countdownTask on the main thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };
    /**
     * Starting from 4, each run counts down and reposts itself: 4→3, 3→2 and 2→1 repost, and 1→0
     * dismisses the dialog. So it closes about four seconds after showing.
     */
    Runnable countdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            adsCountdown -= 1;
            if (adsCountdown == 0)
            {
                canGoBack = true;
                adsDialog.dismiss();
                // Drops any copy of the task still queued on the handler.
                handler.removeCallbacks(countdownTask);
            } else
            {
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };
    /**
     * Whether the result dialog is confirmed or cancelled, the flow moves on to the ad step.
     */
    private ConfirmCallback dialogListener = new ConfirmCallback()
    {
        @Override
        public void onConfirm()
        {
            showAdsIfNeeded();
        }

        @Override
        public void onCancel()
        {
            showAdsIfNeeded();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.title = getResources().getString(R.string.checkInEveryDayTitle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_every_day);
        ViewUtils.inject(this);
        // Keeps the grid inside the scroll view from taking focus.
        goodsListView.setFocusable(false);
        getOverflowMenu();
        // Sent on every opening of the screen, before the report request has answered.
        sendBroadcast(new Intent("com.lordelix.action.ACTION_CHECKED_TODAY"));
        // May be null when the caller passes no ad.
        signInAd = (HotPic) getIntent().getSerializableExtra("signInAD");
        loadTodaySignIn();
    }

    /**
     * Needs signInAd to be non-null because it reads its image. It blocks back presses, shows a
     * dialog that only its close button, a tap on the ad or the countdown can dismiss, and starts
     * the countdown.
     */
    public void showAdsDialog()
    {
        canGoBack = false;
        View contentView = getLayoutInflater().inflate(R.layout.dialog_signin_everyday_ads, null);
        LinearLayout adsContainer = (LinearLayout) contentView.findViewById(R.id.ads);
        ImageView adsPic = (ImageView) contentView.findViewById(R.id.adsPic);
        ImageLoader imageLoader = new ImageLoader(this);
        imageLoader.display(adsPic, signInAd.img);
        RelativeLayout adsClose = (RelativeLayout) contentView.findViewById(R.id.adsClose);
        adsClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adsDialog.dismiss();
            }
        });
        adsDialog = new AdsDialog(this, contentView);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.setCancelable(false);
        adsDialog.show();
        handler.postDelayed(countdownTask, 1000);
        // The width is applied after show() so the dialog fills the screen width.
        WindowManager.LayoutParams p = adsDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = DensityUtil.getDisplayMetrics(this).widthPixels;    // 宽度设置为屏幕
        adsDialog.getWindow().setAttributes(p);     //设置生效
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    /**
     * Returns true for every item, including ones it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.goHomePage:
                jumpActivity(MainActivityGroup.class, false);
                break;
            case R.id.contactService:
                jumpToMyService(null);
                break;
        }
        return true;
    }

    @OnClick({R.id.giftBtn, R.id.signInRule, R.id.signInRecords})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.giftBtn:
                jumpActivity(ExchangeGiftActivity.class, true);
                break;
            case R.id.signInRule:
                jumpActivity(SignInRuleActivity.class, true);
                break;
            case R.id.signInRecords:
                jumpActivity(SignInCalendarActivity.class, true);
                break;

        }
    }


    /**
     * Posts the session key with v2=1 to report_today. On failure it offers a dialog whose confirm
     * button calls this method again, so the user can retry as many times as they like; cancel
     * does nothing.
     */
    final void loadTodaySignIn()
    {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("session_key", UserSession.getLoginStatus().sessionKey);
        paramMap.put("v2", "1");
        NetRequest.post(this,
                Constant.getMemberServiceUrl() + "report_today",
                new JsonCallback(SignInEveryDayActivity.this) {
                    @Override
                    public void successCallBack(String result) {
                        Gson gson = new Gson();
                        signInBean = gson.fromJson(result, SignInEveryDayBean.class);
                        showSignInInfo(signInBean);
                        // Example: status "0", a non-empty URL and the saved flag false starts the
                        // check-in post. Status "1", an empty URL or the flag already true skips
                        // straight to the ad.
                        if (signInBean.baodao_status.equals("0") && !TextUtils.isEmpty(signInBean.url) && !UserSession.getUserVars().signInedToday)      //正常签到
                        {
                            HashMap<String, String> paramMap = new HashMap<>();
                            // The post sends an empty parameter map; the target comes wholly from
                            // the report's url.
                            NetRequest.post(SignInEveryDayActivity.this,
                                    signInBean.url,
                                    new JsonCallback(SignInEveryDayActivity.this) {
                                        @Override
                                        public void successCallBack(String result) {
                                            // The reply body is taken as today's score.
                                            signInBean.score_today = result;
                                            // The report still says status "0" here, so this shows
                                            // the "can" wording. The setText call below then
                                            // rewrites the line with the "already" wording.
                                            showSignInInfo(signInBean);
                                            SignInDialogDataBean dialogData = new SignInDialogDataBean();
                                            // Only the first ad from the report is passed to the
                                            // result dialog.
                                            if (signInBean.ad_list != null && signInBean.ad_list.size() > 0)
                                                dialogData.ad = signInBean.ad_list.get(0);
                                            dialogData.score = result;
                                            dialogData.scoreMonth = signInBean.score_month;
                                            dialogData.scoreTommorrow = signInBean.score_tomorrow;
                                            showSignInResult(dialogData);
                                            tomorrowScoresText.setText(String.format(getResources().getString(R.string.todayScoresAndTomorrowScores), getResources().getString(R.string.alreday), signInBean.score_today, signInBean.score_tomorrow));
                                            // The flag is saved so a later report on this screen
                                            // skips the check-in post.
                                            UserVarsBean userVars = UserSession.getUserVars();
                                            userVars.signInedToday = true;
                                            UserSession.saveUserVars(userVars);

                                            Intent signInBroadCast = new Intent();
                                            signInBroadCast.setAction("everyday_sign_success");
                                            sendBroadcast(signInBroadCast);
                                        }
                                    },
                                    paramMap);

                        } else   //_已经签到直接展示广告
                        {

                            showAdsIfNeeded();
                        }
                        // The goods grid is filled in both branches, from the report's ump_list.
                        adapter = new NinePointNineAdapter(SignInEveryDayActivity.this, signInBean.ump_list);
                        goodsListView.setAdapter(adapter);
                    }

                    public void requestFailure(String msg) {
                        DialogUtils.showIconConfirmDialog(R.mipmap.icon_exclamatory_mark, getResources().getString(R.string.signError) + "[Err:" + msg + "]", getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), SignInEveryDayActivity.this, new DialogUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        loadTodaySignIn();
                                    }
                                }
                                , new DialogUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                });
                    }
                },
                paramMap);
    }


    /**
     * Does nothing for a null bean. A status of "1" shows the "already" wording, and any other
     * value shows "can".
     */
    private void showSignInInfo(SignInEveryDayBean bean)
    {
        if (bean != null)
        {
            myScoresText.setText(bean.amount_score_trade);
            String canText = getResources().getString(R.string.can);
            String okStatus = bean.baodao_status.equals("1") ? getResources().getString(R.string.alreday) : canText;
            tomorrowScoresText.setText(String.format(getResources().getString(R.string.todayScoresAndTomorrowScores), okStatus, bean.score_today, bean.score_tomorrow));
        }
    }

    /**
     * The dialog cannot be cancelled, so the flow goes on only through its listener, which leads
     * to showAdsIfNeeded.
     */
    private void showSignInResult(SignInDialogDataBean bean)
    {
        SignInResultDialog dialog = new SignInResultDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "dialog");
        dialog.setListener(dialogListener);
    }

    /**
     * Skips the ad when the date stored in prefs equals today. That date is stored only when the
     * ad itself is tapped, so closing the ad another way lets it show again on a later visit.
     */
    final void showAdsIfNeeded()
    {
        if (signInAd != null)
        {
            String today = AppUtils.getCurrentDate();
            if (!PrefsUtil.getString("SignInEveryDayAds").equals(today))       //每天只展示一次
                showAdsDialog();

        }
    }

    /**
     * A dialog whose whole body is the supplied ad view. Tapping the view records today's date,
     * opens the ad's target, closes the dialog and re-enables back.
     */
    class AdsDialog extends AlertDialog
    {
        private View adsView;

        public AdsDialog(Context context, View adsView)
        {
            super(context);
            this.adsView = adsView;
            adsView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This stored date is what showAdsIfNeeded compares against to suppress the ad
                    // for the rest of the day.
                    PrefsUtil.putString("SignInEveryDayAds", AppUtils.getCurrentDate());
                    HotPicJumper.jumpWithDefaults(SignInEveryDayActivity.this, signInAd);
                    dismiss();
                    canGoBack = true;
                }
            });
        }

        /**
         * Replaces the alert's own layout with the ad view once the dialog is created.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(adsView);
        }
    }

    /**
     * Back is swallowed while canGoBack is false, which is from showAdsDialog until the countdown
     * ends or the ad is tapped.
     */
    @Override
    public void onBackPressed()
    {
        if (canGoBack)
            super.onBackPressed();
    }
}
