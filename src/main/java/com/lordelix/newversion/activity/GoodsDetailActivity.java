/*
 * Shows the detail page for one goods item of one of five activity types, chosen by the type and
 * id passed in the launching intent. loadData posts to a type-specific endpoint. A matching handle
 * method parses the reply with Gson and builds a typed list of (ItemType, payload) rows for one of
 * three adapters. It then calls bindBottomBar to set up the buy, share, countdown, favorite and
 * footprint controls. reportExposure re-posts the same request on later resumes, but only to
 * refresh the footprint list. A Handler-driven countdown, a scroll-driven title bar fade and a
 * refresh broadcast receiver share state through the activity's fields.
 */
package com.lordelix.newversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvelix.android.base.widget.xrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.ninePointNine.NinePointNineGoodDetailBean;
import com.lordelix.model.ninePointNine.SuperRebateGoodDetailBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsBean;
import com.lordelix.model.superRebate.SuperRebateGoodsBean;
import com.lordelix.model.tmallCoupon.TmallCouponBean;
import com.lordelix.model.tmallCoupon.TmallCouponGoodDetailBean;
import com.lordelix.newversion.model.CollectionResultBean;
import com.lordelix.newversion.model.ShareEarnDetailBean;
import com.lordelix.newversion.model.WebViewContentBean;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;
import com.lordelix.newversion.model.superrebate.SuperRebateDetailInfoBean;
import com.lordelix.newversion.model.tmallcoupon.TmallCouponDetailInfoBean;
import com.lordelix.newversion.model.ump.UMPDetailInfoBean;
import com.lordelix.newversion.view.GoodsDetailTopPicsView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.ActionMenu;
import app.ui.AuthCallback;
import app.ui.CollectionAdapter;
import androidx.core.graphics.ColorUtils;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoginCallback;
import app.ui.HotPicJumper;
import app.ui.NetRequestCallback;
import app.ui.OnRefreshListener;
import app.ui.RequestCallback;
import app.ui.ScrollAlphaListener;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.SuperRebateAdapter;
import app.ui.TmallCouponAdapter;
import app.ui.ToastUtil;
import app.ui.UmpAdapter;
import app.ui.UrlEncoder;
import com.lordelix.base.util.AppUtils;

/**
 * Extends SNSAppCompatActivity, whose inherited helpers (show, jumpActivity, isLogin, isLogined,
 * setShareData, showShare, setDialogText, dialogContent) are used throughout. Implements click
 * handling for the back and share buttons, the share action menu callback and a scroll alpha
 * callback.
 */
public class GoodsDetailActivity
        extends SNSAppCompatActivity
        implements View.OnClickListener, ActionMenu.ItemClickListener, ScrollAlphaListener {

    /**
     * Intent extra key for the activity type. Every switch in this class compares goodsType
     * against the TYPE_ constants below. onCreate rejects any intent whose type or "id" extra is
     * empty.
     */
    public static final String EXTRA_GOODS_TYPE = "goodsType";
    public static final String TYPE_SUPER_REBATE = "superRebate";
    public static final String TYPE_TMALL_COUPON = "tmallCoupon";
    public static final String TYPE_UMP = "ump";
    public static final String TYPE_PANIC_BUY = "panicBuy";
    public static final String TYPE_ON_TIME_BUY = "onTimeBuy";
    /**
     * Broadcasting this action while refreshReceiver is registered makes DetailRefreshReceiver
     * call loadData, so other screens can force this page to re-fetch.
     */
    public static final String ACTION_REFRESH_GOODS_DETAIL = "com.lordelix.action.ACTION_REFRESH_GOODS_DETAIL1";

    /**
     * 如果倒计时活动的话, 会倒计时1秒更新一次时间
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the first tick goes through a message. startCountdown sends message 1, this
            // schedules countdownTask one second later, and the task then re-posts itself every
            // second. One message therefore starts a self-sustaining chain.
            countdownHandler.postDelayed(countdownTask, 1000);
        }
    };

    /**
     * Each run first decrements countdownSeconds and then formats what is left. For example, 90062
     * becomes 90061, which is 1 day, (90061/3600)%24 = 1 hour, (90061/60)%60 = 1 minute and
     * 90061%60 = 1 second.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                // Whole days are shown only when non-zero. A remaining time under 86400 seconds
                // drops the day part, leaving hours, minutes and seconds.
                String day = String.valueOf(countdownSeconds / (60 * 60 * 24));
                if (day.equals("0")) {
                    day = "";
                } else {
                    day += GoodsDetailActivity.this.getString(R.string.j0);
                }
                String hour = String.valueOf((countdownSeconds / (60 * 60)) % 24);
                String minute = String.valueOf((countdownSeconds / 60) % 60);
                String second = String.valueOf(countdownSeconds % 60);

                // The same three resource strings separate hour, minute and second as in
                // startCountdown, so the first frame and every later tick render alike.
                countdownText.setText(day + hour + getString(R.string.W2) + minute + getString(R.string.o4) + second + getString(R.string.r9));

                // The runnable reschedules itself only while time remains. Removing it from
                // countdownHandler stops the chain.
                countdownHandler.postDelayed(countdownTask, 1000);

            } else {
                // At zero the countdown stops and its row is hidden, because the activity state
                // (not started, running or over) has changed on the server side.
                countdownHandler.removeCallbacks(countdownTask);
                countdownLayout.setVisibility(View.GONE);

                // 已经到时间了 刷新数据
                countdownHandler.removeCallbacks(countdownTask);

                // The same goods id and type are passed to a fresh instance of this activity so
                // the detail is fetched in its new state. onBackPressed then closes the current
                // instance and clears the last-shared prefs.
                Bundle args = new Bundle();
                args.putString("id", goodsId);
                args.putString(EXTRA_GOODS_TYPE, goodsType);
                jumpActivity(GoodsDetailActivity.class, args, false);
                onBackPressed();
            }
        }
    };

    /**
     * Kept so a second tap on the share menu entry can dismiss the popup that is already open
     * instead of stacking a new one.
     */
    public PopupWindow sharePopup;

    /**
     * Read once in onCreate from the default display. screenWidth sizes the share popup at nine
     * tenths of the width, and screenHeight decides whether it opens below or above its anchor.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Header view with the top pictures. It is filled and added to recyclerView only when the
     * first adapter is created, so refreshes do not add it twice.
     */
    public GoodsDetailTopPicsView topPicsView;
    /**
     * Only one of the three adapters is used, picked by goodsType. Each is created on the first
     * successful load and on later loads has its item list cleared and refilled.
     */
    public SuperRebateAdapter superRebateAdapter;
    public TmallCouponAdapter tmallCouponAdapter;
    public UmpAdapter umpAdapter;

    /**
     * goodsType and goodsId come from intent extras and are sent with every request. fromSource is
     * read only in onCreate and sent only by reportExposure.
     */
    public String goodsType;
    public String goodsId;
    public String fromSource;
    /**
     * Seconds left in the running countdown. startCountdown sets it, and countdownTask decrements
     * it once per tick until it reaches zero.
     */
    public int countdownSeconds = 0;

    /**
     * Registered in onCreate. receiverRegistered guards the unregister in onPause so it runs at
     * most once per registration.
     */
    public DetailRefreshReceiver refreshReceiver;

    /**
     * currentBean is the bean last bound by bindBottomBar, and the favorite button acts on it.
     * pendingBean holds the bean whose buy or share was interrupted by the login screen, for
     * onActivityResult to resume.
     */
    public NinePointNineBean currentBean;
    public NinePointNineBean pendingBean;

    /**
     * Share payload from the latest detail response. onActionItemClick hands it to setShareData
     * before showing the share sheet.
     */
    public SNSBean shareInfo;
    /**
     * Footprint (recently viewed) goods from the latest detail or exposure response. The footprint
     * entry is shown only when this is non-null and non-empty, and showFootprintDialog lists it.
     */
    public ArrayList<CollectionListBean.CollectionBean> footprintGoods;

    /**
     * Set from the "openByMW" extra. When true, onStop broadcasts a finish request for the main
     * page and finishes this activity as well.
     */
    public boolean openedByMw = false;
    /**
     * Becomes true in loadData's requestFinish. onResume uses it so reportExposure is sent only
     * after a load has completed.
     */
    public boolean loaded = false;
    /**
     * Running sum of vertical scroll deltas. The scroll listener divides it by the screen width to
     * get the title bar opacity.
     */
    public int scrollOffset = 0;

    public Boolean receiverRegistered = false;

    public RelativeLayout titleBar;
    public ImageView backButton;
    public TextView titleText;
    public LinearLayout favoriteButton;
    public ImageView shareButton;

    public LinearLayout countdownLayout;
    public TextView buyButton;
    public TextView countdownText;
    public PullToRefreshRecyclerView recyclerView;
    public RelativeLayout errorView;
    public TextView retryButton;
    public RelativeLayout bottomBar;
    public LinearLayout loginBuyLayout;
    public LinearLayout directBuyLayout;
    public ImageView couponIcon;
    public TextView buyLabel;
    public LinearLayout footprintLayout;

    public BottomSheetDialog footprintDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The type and id extras must be read and checked before setContentView. Without them no
        // endpoint or request body can be built, so the activity shows a message and finishes
        // without inflating its layout.
        super.onCreate(savedInstanceState);

        goodsType = getIntent().getStringExtra(EXTRA_GOODS_TYPE);
        goodsId = getIntent().getStringExtra("id");
        // The extra key is "openByMW", with a different case from the field name.
        openedByMw = getIntent().getBooleanExtra("openByMW", false);
        fromSource = getIntent().getStringExtra("from");

        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(goodsType)) {
            show(R.string.z0);
            finish();
            return;
        }

        setContentView(R.layout.ba);
        StatusBarUtil.applyTransparentStatusBar(this); // 设置沉浸式

        titleBar = findViewById(R.id.Mv);
        backButton = findViewById(R.id.Nv);
        titleText = findViewById(R.id.Pv);
        favoriteButton = findViewById(R.id.a2);
        shareButton = findViewById(R.id.Ov);
        countdownLayout = findViewById(R.id.vv);
        buyButton = findViewById(R.id.I0);
        countdownText = findViewById(R.id.a4);
        recyclerView = findViewById(R.id.Wc);
        errorView = findViewById(R.id.so);
        retryButton = findViewById(R.id.qo);
        bottomBar = findViewById(R.id.eu);
        loginBuyLayout = findViewById(R.id.is);
        directBuyLayout = findViewById(R.id.iu);
        couponIcon = findViewById(R.id.e9);
        buyLabel = findViewById(R.id.fu);
        footprintLayout = findViewById(R.id.e6);

        // An empty listener makes the title bar clickable, so taps on it are consumed rather than
        // reaching the list scrolling underneath.
        titleBar.setOnClickListener(v -> {
        });

        favoriteButton.setVisibility(View.GONE);
        // The favorite button is hidden by default and shown only for super rebate, on-time, panic
        // buy and UMP goods. Tmall coupon goods never show it.
        switch (goodsType) {
            case TYPE_SUPER_REBATE:
            case TYPE_ON_TIME_BUY:
            case TYPE_PANIC_BUY:
            case TYPE_UMP:
                favoriteButton.setVisibility(View.VISIBLE);
                break;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // A staggered grid with one vertical span lays the rows out as a single column.
        StaggeredGridLayoutManager staggeredManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The title bar menu has a single entry at position 0. onMenuItemClicked opens the order
        // list for it.
        ArrayList<CommonTitleBarMenuItem> items = new ArrayList<>();
        items.add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4)));
        setTitleBarMenuItems(items);

        // The title bar starts fully transparent over the top pictures. The scroll listener below
        // raises its opacity as the list scrolls.
        titleBar.getBackground().setAlpha(0);
        recyclerView.setRefreshEnable(true);
        // Pull-to-refresh re-runs the full detail request. The build methods end the refresh with
        // onRefreshComplete once an adapter already exists.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Opacity is the scrolled distance relative to the screen width, capped at 1. For
                // example, with a width of 1080 and scrollOffset 540, alpha is 0.5, so the buttons
                // get 127 and the title and bar get 127.
                scrollOffset = scrollOffset + dy;
                float alpha = (float) (scrollOffset * 1.0d / DensityUtil.getDisplayMetrics(GoodsDetailActivity.this).widthPixels);
                if (alpha > 1.0f) {
                    alpha = 1.0f;
                }

                // Button backgrounds fade inversely to the bar. The clamps keep the value in
                // 0..255 even if scrollOffset goes negative and makes alpha negative.
                float buttonAlpha = (1.0f - alpha) * 255f;
                if (buttonAlpha > 255f) {
                    buttonAlpha = 255f;
                }
                if (buttonAlpha < 0) {
                    buttonAlpha = 0f;
                }
                backButton.getBackground().setAlpha((int) (buttonAlpha));
                shareButton.getBackground().setAlpha((int) buttonAlpha);
                int originTextColor = getResources().getColor(R.color.c);
                float titleAlpha = alpha * 255f;
                if (titleAlpha > 255f) {
                    titleAlpha = 255f;
                }

                if (titleAlpha < 0) {
                    titleAlpha = 0f;
                }
                // Only the alpha channel of the title color is replaced, so the title fades in
                // with the bar background.
                int newColor = ColorUtils.setAlphaComponent(originTextColor, (int) titleAlpha);
                titleText.setTextColor(newColor);
                titleBar.getBackground().setAlpha((int) titleAlpha);
            }
        });

        // Created before any data arrives. The build methods fill it and attach it as the list
        // header on first load.
        topPicsView = new GoodsDetailTopPicsView(this);

        refreshReceiver = new DetailRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(GoodsDetailActivity.ACTION_REFRESH_GOODS_DETAIL);
        // Registered as not exported, so only broadcasts from within the app reach it. The flag
        // records the registration for onPause.
        AppUtils.registerNotExported(GoodsDetailActivity.this, refreshReceiver, filter);
        receiverRegistered = true;

        // As with the title bar, the empty listener stops taps on the bottom bar's empty area from
        // reaching views behind it.
        bottomBar.setOnClickListener(v -> {
        });
        // Reads currentBean at click time. Before the first bindBottomBar it is null, and
        // toggleFavorite returns after its login check.
        favoriteButton.setOnClickListener(v -> toggleFavorite(currentBean, favoriteButton));
        footprintLayout.setOnClickListener(v -> GoodsDetailActivity.this.showFootprintDialog());
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The running instance is reused for a new goods. setIntent makes getIntent return the new
        // intent. Only type and id are re-read; fromSource and openedByMw keep their onCreate
        // values.
        super.onNewIntent(intent);
        setIntent(intent);
        goodsType = getIntent().getStringExtra(EXTRA_GOODS_TYPE);
        goodsId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(goodsType)) {
            show(R.string.z0);
            finish();
            return;
        }
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No exposure report is sent on the first resume after onCreate, because loaded is still
        // false. The detail is reloaded on every resume, so returning from login, purchase or
        // share shows fresh state.
        if (loaded == true) {
            reportExposure();
        }
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Only the back button and the share button are registered with this listener.
        int id = view.getId();
        if (id == R.id.Nv) {
            onBackPressed();
        } else if (id == R.id.Ov) {
            showMenu(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // None of the type cases performs any work. Only the receiver unregister below has an
        // effect.
        switch (goodsType) {
            case "superRebate":

                break;

            case "tmallCoupon":

                break;

            case "ump":

                break;

            case "onTimeBuy":
            case "panicBuy":

                break;
        }
        try {
            // The flag is cleared before unregistering, so repeated pauses do not unregister
            // twice. Any exception from unregisterReceiver is only printed.
            if (receiverRegistered && refreshReceiver != null) {
                receiverRegistered = false;
                unregisterReceiver(refreshReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActionItemClick(View view, int position) {
        // Position 1 opens the share sheet for logged-in users with the current shareInfo.
        // Position 2 toggles the share popup anchored at the tapped view. Other positions are
        // ignored.
        switch (position) {
            case 1:
                if (isLogin(this)) {
                    setShareData(shareInfo);
                    showShare();
                }

                break;

            case 2:
                showSharePopup(view);
                break;

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Applies only when the activity was opened with "openByMW". The main page is asked to
        // finish through a broadcast, and this activity finishes instead of staying in the back
        // stack.
        if (openedByMw) {
            sendBroadcast(new Intent("com.lordelix.action.ACTION_NEED_FINISH_MAIN_PAGE_ON_STOP"));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any countdown chain so it cannot tick after the activity closes. It also clears
        // the last-shared goods that onShareStarted stored.
        countdownHandler.removeCallbacks(countdownTask);
        PrefsUtil.putString("lastSharedGoodsType", "");
        PrefsUtil.putString("lastSharedGoodsId", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 2091 is the request code bindBottomBar uses when it sends a logged-out user to
        // LoginActivity. On success the interrupted buy or share resumes with pendingBean.
        if (resultCode == RESULT_OK && requestCode == 2091) {
            if (pendingBean != null) {
                buyOrShare(pendingBean);
            }
        }
    }

    /**
     * Re-posts the type's detail endpoint with the id, plus "from" when present. The response is
     * used only to refresh footprintGoods and the footprint entry, not the list or bottom bar.
     */
    public final void reportExposure() {
        String url = "";
        // The endpoint mapping matches loadData's. Tmall coupon and any unknown type fall through
        // to the default endpoint.
        switch (goodsType) {
            case TYPE_SUPER_REBATE:
                url = Constant.getPublicServiceUrl() + "super_show";
                break;

            case TYPE_UMP:
                url = Constant.getPublicServiceUrl() + "ump_show";
                break;

            case TYPE_ON_TIME_BUY:
                url = Constant.getPublicServiceUrl() + "super_limit_show";
                break;

            case TYPE_PANIC_BUY:
                url = Constant.getPublicServiceUrl() + "super_seckill_show";
                break;

            case TYPE_TMALL_COUPON:
            default:
                url = Constant.getPublicServiceUrl() + "super_ticket_sift_show";
                break;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        if (!TextUtils.isEmpty(fromSource)) {
            params.put("from", fromSource);
        }

        HttpHelper.post(this, url, new NetRequestCallback(this) {
            @Override
            public void successCallBack(String json) {
                switch (goodsType) {
                    case TYPE_SUPER_REBATE:
                        parseSuperRebateFootprint(json);
                        break;

                    case TYPE_TMALL_COUPON:
                        parseTmallCouponFootprint(json);
                        break;

                    case TYPE_UMP:
                        parseUmpFootprint(json);
                        break;

                    case TYPE_ON_TIME_BUY:
                    case TYPE_PANIC_BUY:
                        parsePanicBuyFootprint(json);
                        break;

                    default:
                        break;
                }
                // Runs after the type-specific parse even when that parse failed and left
                // footprintGoods unchanged.
                footprintLayout.setVisibility(footprintGoods == null || footprintGoods.size() <= 0 ? View.GONE : View.VISIBLE);
            }
        }, params);
    }

    /**
     * Entry point for all detail fetches: onResume, onNewIntent, pull-to-refresh, retry, the
     * refresh broadcast and after a taolijin link opens. The endpoint is chosen by goodsType, and
     * the success reply is dispatched to the matching handle method.
     */
    public final void loadData() {
        // 根据商品活动类型获取相应的数据
        String url = "";
        switch (goodsType) {
            case TYPE_SUPER_REBATE:
                url = Constant.getPublicServiceUrl() + "super_show";
                break;

            case TYPE_UMP:
                url = Constant.getPublicServiceUrl() + "ump_show";
                break;

            case TYPE_ON_TIME_BUY:
                url = Constant.getPublicServiceUrl() + "super_limit_show";
                break;

            case TYPE_PANIC_BUY:
                url = Constant.getPublicServiceUrl() + "super_seckill_show";
                break;

            case TYPE_TMALL_COUPON:
            default:
                url = Constant.getPublicServiceUrl() + "super_ticket_sift_show";
                break;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", goodsId);

        HttpHelper.post(this, url, new NetRequestCallback(this) {
            @Override
            public void successCallBack(String json) {
                // Logs the raw response under a fixed tag.
                DebugLog.info("aaa", json);
                // A successful reply hides any error view left by an earlier failure before the
                // data is rebuilt.
                errorView.setVisibility(View.GONE);
                switch (goodsType) {
                    case TYPE_SUPER_REBATE:
                        handleSuperRebateData(json);
                        break;

                    case TYPE_TMALL_COUPON:
                        handleTmallCouponData(json);
                        break;

                    case TYPE_UMP:
                        handleUmpData(json);
                        break;

                    case TYPE_ON_TIME_BUY:
                    case TYPE_PANIC_BUY:
                        handlePanicBuyData(json);
                        break;

                    default:
                        break;
                }
            }

            // On failure the error view covers the page. Its retry button hides the view and calls
            // loadData again, replacing the listener on each failure.
            @Override
            public void requestFailure(String error) {
                super.requestFailure(error);
                errorView.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadData();
                    }
                });
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // Marks that at least one request has finished, which enables reportExposure on
                // later resumes.
                loaded = true;
            }
        }, params);
    }

    /**
     * Exposure-only parse. It updates footprintGoods if the reply parses and otherwise only prints
     * the exception, so no dialog appears for a background report.
     */
    public final void parseSuperRebateFootprint(String json) {
        try {
            SuperRebateGoodDetailBean bean = new Gson().fromJson(json, SuperRebateGoodDetailBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a super rebate reply. It stores footprint and share data, sets the share dialog text,
     * builds the list rows with a non-panic detail header and binds the bottom bar to superInfo.
     */
    public final void handleSuperRebateData(String json) {
        try {
            SuperRebateGoodDetailBean bean = new Gson().fromJson(json, SuperRebateGoodDetailBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
                shareInfo = bean.share;
                // Server share tips take priority. When they are absent or empty, the inherited
                // default dialogContent is used.
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareTips)) {
                    // 设置分享的文案
                    setDialogText(null, shareInfo.shareTips);
                } else {
                    // 使用默认的文案
                    setDialogText(null, dialogContent);
                }
                // The share data is folded into the detail bean. Marking it as not panic-buy makes
                // buildSuperRebateItems use the newer detail and web view row types.
                SuperRebateDetailInfoBean detailBean = SuperRebateDetailInfoBean.convert(bean.superInfo, shareInfo);
                detailBean.setIsPanicBuyGoods(false);
                buildSuperRebateItems(bean.superInfo.img, detailBean, bean.hot_goods, false, bean.hot_goods_label);
                bindBottomBar(bean.superInfo);

            } else {
                // A reply that parses to null closes the page with a message. Parse or build
                // exceptions instead show the server error dialog and leave the page open.
                show(R.string.i0);
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showGetServerDataErrorDialog("获取商品数据失败");
        }
    }

    /**
     * Exposure-only parse for panic buy and on-time goods. Both types share PanicBuyingGoodsBean.
     */
    public final void parsePanicBuyFootprint(String json) {
        try {
            PanicBuyingGoodsBean bean = new Gson().fromJson(json, PanicBuyingGoodsBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as handleSuperRebateData, but the whole bean is converted and bound. The detail is
     * flagged as panic-buy and the hot goods are built in seckill style.
     */
    public final void handlePanicBuyData(String json) {
        try {
            PanicBuyingGoodsBean bean = new Gson().fromJson(json, PanicBuyingGoodsBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
                shareInfo = bean.share;
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareTips)) {
                    // 设置分享的文案
                    setDialogText(null, shareInfo.shareTips);
                } else {
                    // 使用默认的文案
                    setDialogText(null, dialogContent);
                }

                // 转化为SuperRebateDetailInfoBean
                SuperRebateDetailInfoBean detailBean = SuperRebateDetailInfoBean.convert(bean, shareInfo);

                detailBean.setIsPanicBuyGoods(true);
                String image = "";
                // The header image is the first non-empty entry of img_list. If every entry is
                // empty, an empty string is used.
                for (String url : bean.img_list) {
                    if (!TextUtils.isEmpty(url)) {
                        image = url;
                        break;
                    }
                }
                buildSuperRebateItems(image, detailBean, bean.hot_goods, true, bean.hot_goods_label);
                bindBottomBar(bean);

            } else {
                show(R.string.i0);
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showGetServerDataErrorDialog("获取商品数据失败");
        }
    }

    /**
     * Exposure-only parse for Tmall coupon goods.
     */
    public final void parseTmallCouponFootprint(String json) {
        try {
            TmallCouponGoodDetailBean bean = new Gson().fromJson(json, TmallCouponGoodDetailBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a Tmall coupon reply. superInfo supplies the detail rows, the header image and the
     * bottom bar binding. The share text is set as for the other types.
     */
    public final void handleTmallCouponData(String json) {
        try {
            TmallCouponGoodDetailBean bean = new Gson().fromJson(json, TmallCouponGoodDetailBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
                NinePointNineBean newBean = bean.superInfo;
                shareInfo = bean.share;
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareTips)) {
                    // 设置分享的文案
                    setDialogText(null, shareInfo.shareTips);
                } else {
                    // 使用默认的文案
                    setDialogText(null, dialogContent);
                }
                TmallCouponDetailInfoBean detailBean = TmallCouponDetailInfoBean.convert(bean.superInfo);

                buildTmallCouponItems(newBean.img, detailBean, bean.hot_goods);
                bindBottomBar(newBean);
            } else {
                show(R.string.i0);
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showGetServerDataErrorDialog("获取商品数据失败");
        }
    }

    /**
     * Exposure-only parse for UMP goods, which use NinePointNineGoodDetailBean.
     */
    public final void parseUmpFootprint(String json) {
        try {
            NinePointNineGoodDetailBean bean = new Gson().fromJson(json, NinePointNineGoodDetailBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UMP replies carry the goods in recommendInfo and the related goods in relation_goods. Those
     * related goods fill the guess-you-like section.
     */
    public final void handleUmpData(String json) {
        try {
            NinePointNineGoodDetailBean bean = new Gson().fromJson(json, NinePointNineGoodDetailBean.class);
            if (bean != null) {
                footprintGoods = bean.footprint_goods;
                NinePointNineBean newBean = bean.recommendInfo;
                shareInfo = bean.share;
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareTips)) {
                    // 设置分享的文案
                    setDialogText(null, shareInfo.shareTips);
                } else {
                    // 使用默认的文案
                    setDialogText(null, dialogContent);
                }

                UMPDetailInfoBean detailInfo = UMPDetailInfoBean.convert(bean.recommendInfo, bean.share);
                buildUmpItems(newBean.img, detailInfo, bean.relation_goods, bean.hot_goods_label);
                bindBottomBar(newBean);
            } else {
                show(R.string.i0);
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showGetServerDataErrorDialog("获取商品数据失败");
        }
    }

    /**
     * Configures the bottom controls from the bean's time_desc: "not_start" shows a disabled
     * button and a countdown to start. "started" shows the purchase and share layouts. "is_over"
     * shows a disabled ended button. Any other value leaves the button showing btn_name. The bean
     * is stored as currentBean for the favorite button.
     */
    public final void bindBottomBar(NinePointNineBean bean) {
        currentBean = bean;
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setText(bean.btn_name);

        // Before the start, the button gets a fixed label, a fixed color and no click listener.
        // The countdown counts down to the start time.
        if (bean.time_desc.equals("not_start")) {
            countdownLayout.setVisibility(View.VISIBLE);
            buyButton.setText(getString(R.string.td));
            buyButton.setBackgroundColor(getResources().getColor(R.color.bm));
            buyButton.setOnClickListener(null);
            startCountdown(bean);
        } else if (bean.time_desc.equals("started")) {
            countdownLayout.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);

            bottomBar.setVisibility(View.VISIBLE);
            // The share-and-earn path applies only when allow_share is "1" and there is no
            // fuli_text. Both layouts are active, and the direct-buy label shows no coupon icon.
            if (!TextUtils.isEmpty(bean.allow_share) && bean.allow_share.equals("1") && TextUtils.isEmpty(bean.fuli_text)) {
                loginBuyLayout.setVisibility(View.VISIBLE);
                couponIcon.setVisibility(View.GONE);
                buyLabel.setText("直接购买");

                GoodsDetailActivity.this.directBuyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailActivity.this.openGoodsWithTaobaoLogin(bean);
                    }
                });

                // A logged-out user is sent to login with request code 2091. The bean is kept in
                // pendingBean so onActivityResult can continue with buyOrShare.
                GoodsDetailActivity.this.loginBuyLayout.setOnClickListener(v -> {
                    if (isLogined(GoodsDetailActivity.this)) {
                        buyOrShare(bean);
                    } else {
                        // 未登录先去登录
                        pendingBean = bean;
                        jumpActivityForResult(LoginActivity.class, 2091, false);
                    }
                });
            } else {
                // Without the share path, only direct buying is offered. Its label and coupon icon
                // depend on whether a coupon_url exists.
                if (!TextUtils.isEmpty(bean.coupon_url)) {
                    couponIcon.setVisibility(View.VISIBLE);
                    buyLabel.setText("先领券，再购买");
                } else {
                    couponIcon.setVisibility(View.GONE);
                    buyLabel.setText("直接购买");
                }
                directBuyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailActivity.this.openGoodsWithTaobaoLogin(bean);
                    }
                });
            }

            // For panic buy and on-time goods that are already running: a quantity-limited item
            // shows the remaining count, and otherwise a countdown to the end starts.
            if (goodsType.equals(TYPE_PANIC_BUY) || goodsType.equals(TYPE_ON_TIME_BUY)) {
                if (!TextUtils.isEmpty(bean.is_quantity_limit) && bean.is_quantity_limit.equals("1")) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    countdownText.setText("还剩" + bean.remain_num + "件可抢");
                } else {
                    // 已经开始  还需要获取最后结束的时间，并倒计时
                    startCountdown(bean);
                }
            }
        } else if (bean.time_desc.equals("is_over")) {
            // Ended activities get a fixed label, no click listener and a fixed background color.
            buyButton.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);
            buyButton.setText(getString(R.string.m1));
            buyButton.setOnClickListener(null);
            buyButton.setBackgroundColor(getResources().getColor(R.color.bj));
        }
        // The footprint entry and favorite state are refreshed for every time_desc. The favorite
        // is selected only when is_favorite is exactly "1".
        footprintLayout.setVisibility(footprintGoods == null || footprintGoods.size() <= 0 ? View.GONE : View.VISIBLE);
        favoriteButton.setSelected(!TextUtils.isEmpty(bean.is_favorite) && bean.is_favorite.equals("1") ? true : false);
    }

    /**
     * Shows the bean's last_time immediately and starts the one-second countdown from it. It
     * returns without changes when last_time or its hour is null.
     */
    public final void startCountdown(NinePointNineBean bean) {
        if (bean.last_time == null || bean.last_time.hour == null) {
            return;
        }
        String day = "";
        String hour = "";
        // The hour may exceed 24 and is split into whole days and leftover hours. For example,
        // "26" gives 1 day (plus the day suffix) and 2 hours. A non-digit hour leaves both parts
        // empty.
        if (TextUtils.isDigitsOnly(bean.last_time.hour)) {
            day = String.valueOf(Integer.parseInt(bean.last_time.hour) / 24);
            if (day.equals("0")) {
                day = "";
            } else {
                day += getString(R.string.j0);
            }
            hour = String.valueOf(Integer.parseInt(bean.last_time.hour) % 24);
        }

        this.countdownText.setText(
                day + hour
                        + getString(R.string.W2) + bean.last_time.minute
                        + getString(R.string.o4) + bean.last_time.second
                        + getString(R.string.r9));

        countdownLayout.setVisibility(View.VISIBLE);

        // The total in seconds is built from the hour first. The minute and second are added
        // below, so last_time 26:05:07 gives 26*3600 + 5*60 + 7 = 93907.
        if (TextUtils.isDigitsOnly(bean.last_time.hour)) {
            day = String.valueOf(Integer.parseInt(bean.last_time.hour) / 24);
            if (day.equals("0")) {
                day = "";
            } else {
                day += getString(R.string.j0);
            }
            hour = String.valueOf(Integer.parseInt(bean.last_time.hour) % 24);
            this.countdownSeconds = Integer.parseInt(bean.last_time.hour) * 60 * 60;
        }
        this.countdownText.setText(day + hour + getString(R.string.W2) + bean.last_time.minute + getString(R.string.o4) + bean.last_time.second + getString(R.string.r9));

        // Minute and second are parsed unconditionally. A non-numeric value throws here, and the
        // handle method's catch turns that into the error dialog.
        this.countdownSeconds = this.countdownSeconds + Integer.parseInt(bean.last_time.minute) * 60 + Integer.parseInt(bean.last_time.second);
        // 只保留一个倒计时在运行
        countdownHandler.removeMessages(1);
        // Clearing pending messages and callbacks before sending message 1 keeps at most one
        // countdown chain per handler, even when bindBottomBar runs again on reload.
        countdownHandler.removeCallbacks(countdownTask);
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Turns a super rebate or panic-buy detail into ordered (ItemType, payload) rows: detail
     * header, panic-buy intro lines, description and detail web views, then hot goods and a
     * trailing gap. It then refills or creates superRebateAdapter.
     */
    public final void buildSuperRebateItems(String image,
                                            SuperRebateDetailInfoBean detailInfoBean,
                                            ArrayList<SuperRebateGoodsBean> hotGoods,
                                            boolean isSeckill,
                                            String hotGoodsLabel) {
        // Raw list of android.util.Pair rows. The adapter picks a view type from each pair's first
        // element and renders the second.
        ArrayList items = new ArrayList();

        // ========================== detail info =======================
        if (detailInfoBean.isPanicBuyGoods()) {
            items.add(new android.util.Pair(ItemType.SuperRebateDetailInfo, detailInfoBean));
        } else {
            items.add(new android.util.Pair(ItemType.SuperRebateDetailInfoNew, detailInfoBean));
        }

        // 仅仅秒杀活动
        if (detailInfoBean.isPanicBuyGoods()) {
            // Each intro line becomes its own row. This happens only for panic-buy goods, and only
            // when the array is non-null and non-empty.
            String[] introLines = detailInfoBean.panicBuyIntroBean;
            if (introLines != null && introLines.length > 0) {
                for (String item : introLines) {
                    items.add(new android.util.Pair(ItemType.SuperRebatePanicBuyIntroItem, item));
                }
            }
        }

        // ========================== desc =======================
        if (!TextUtils.isEmpty(detailInfoBean.desc)) {
            WebViewContentBean content = new WebViewContentBean();
            content.htmlContent = detailInfoBean.desc;
            // Panic-buy goods use the generic web view row, while other goods get the
            // recommend-reason row. The details_app block below makes the same switch.
            items.add(new android.util.Pair(detailInfoBean.isPanicBuyGoods() ? ItemType.WebViewItem : ItemType.GoodsDetailRecommendReasonWebViewItem, content));
        }

        // ====================== details_app =========================
        if (!TextUtils.isEmpty(detailInfoBean.details_app)) {
            WebViewContentBean content = new WebViewContentBean();
            content.htmlContent = detailInfoBean.details_app;
            items.add(new android.util.Pair(detailInfoBean.isPanicBuyGoods() ? ItemType.WebViewItem : ItemType.SuperRebateAllIntroWebViewItem, content));
        }

        // ===================== hot_goods ===========================
        if (hotGoods != null && !hotGoods.isEmpty()) {
            // The seckill layout puts a see-more header first. Each hot entry becomes a goods row
            // or a picture row by its goods_type. Other goods_type values are skipped.
            if (isSeckill) {
                items.add(new android.util.Pair(ItemType.CommonSeeMoreGoods, null));

                for (SuperRebateGoodsBean bean : hotGoods) {
                    if (bean.goods_type.equals("goods")) {
                        items.add(new android.util.Pair(ItemType.SuperRebateGoodsItem, bean.goods));
                    } else if (bean.goods_type.equals("pic")) {
                        items.add(new android.util.Pair(ItemType.SuperRebatePicGoodsItem, bean.pic));
                    }
                }
            } else {
                // The non-seckill layout starts with the label row, keeps only "goods" entries and
                // regroups them with changeToTwinCellsList into TwinCellsBean rows.
                items.add(new android.util.Pair(ItemType.GoodsDetailGuessYouLikeItemView, hotGoodsLabel));

                ArrayList<com.lordelix.model.superRebate.PanicBuyingGoodsInListBean> newDatas = new ArrayList<>();
                for (SuperRebateGoodsBean bean : hotGoods) {
                    if (bean.goods_type.equals("goods")) {
                        newDatas.add(bean.goods);
                    }
                }

                TwinCellsListBean twinList = new TwinCellsListBean();
                ArrayList<TwinCellsBean> twinCellsLists = twinList.changeToTwinCellsList(newDatas);
                if (twinCellsLists != null) {
                    for (TwinCellsBean data : twinCellsLists) {
                        items.add(new android.util.Pair(ItemType.SuperRebateGoodsNewItemView, data));
                    }
                }
            }

            // 添加一个空白的间隔布局
            items.add(new android.util.Pair(ItemType.CommonBlankGap, null));
        }

        // On reload the existing adapter keeps its header and only its items change. On the first
        // load the adapter and header are attached.
        if (superRebateAdapter != null) {
            superRebateAdapter.getItems().clear();
            superRebateAdapter.getItems().addAll(items);
            superRebateAdapter.notifyDataSetChanged();
            recyclerView.onRefreshComplete();
        } else {
            superRebateAdapter = new SuperRebateAdapter(this, items);
            recyclerView.setAdapter(superRebateAdapter);

            // 一张图片在上面就显示单图， 多张图片在上面就显示多图
            if (!TextUtils.isEmpty(detailInfoBean.goods_shop) && detailInfoBean.goods_shop.equals("taobao") && detailInfoBean.imgs != null && detailInfoBean.imgs.size() > 0) {
                topPicsView.setData(detailInfoBean.imgs);

                if (!TextUtils.isEmpty(detailInfoBean.kuadian_promotion_info)) {
                    topPicsView.setCouponData(detailInfoBean.kuadian_promotion_info);
                }

            } else {
                ArrayList<String> newDatas = new ArrayList<>();
                newDatas.add(image);
                topPicsView.setData(newDatas);
            }
            recyclerView.addHeaderView(topPicsView);
        }
    }

    /**
     * Builds the Tmall coupon rows: detail header, then a see-more header, each hot coupon and a
     * gap when there are hot goods. The header always shows the single image.
     */
    public final void buildTmallCouponItems(String image, TmallCouponDetailInfoBean detailInfoBean, ArrayList<TmallCouponBean> hotGoods) {
        ArrayList items = new ArrayList();

        // ========================== detail info =======================
        items.add(new android.util.Pair(ItemType.TmallCouponDetailInfo, detailInfoBean));

        // ===================== hot_goods ===========================
        if (hotGoods != null && !hotGoods.isEmpty()) {
            items.add(new android.util.Pair(ItemType.CommonSeeMoreGoods, null));
            for (TmallCouponBean bean : hotGoods) {
                items.add(new android.util.Pair(ItemType.TmallCouponGoodsItem, bean));
            }

            // 添加一个空白的间隔布局
            items.add(new android.util.Pair(ItemType.CommonBlankGap, null));
        }
        if (tmallCouponAdapter != null) {
            tmallCouponAdapter.getItems().clear();
            tmallCouponAdapter.getItems().addAll(items);
            tmallCouponAdapter.notifyDataSetChanged();
            recyclerView.onRefreshComplete();
        } else {
            tmallCouponAdapter = new TmallCouponAdapter(this, items);
            recyclerView.setAdapter(tmallCouponAdapter);

            ArrayList<String> newDatas = new ArrayList<>();
            newDatas.add(image);
            topPicsView.setData(newDatas);

            recyclerView.addHeaderView(topPicsView);
        }
    }

    /**
     * Builds the UMP rows: detail header, then an optional details_app web view. When related
     * goods exist, it adds a label row, twin-cell rows from changeToTwinCellsList and a gap. The
     * header always shows the single image.
     */
    public final void buildUmpItems(String image, UMPDetailInfoBean detailInfoBean, ArrayList<NinePointNineBean> hotGoods, String hotGoodsLabel) {
        ArrayList items = new ArrayList();

        // ========================== detail info =======================
        items.add(new android.util.Pair(ItemType.UMPDetailInfoNew, detailInfoBean));

        if (!TextUtils.isEmpty(detailInfoBean.details_app)) {
            WebViewContentBean content = new WebViewContentBean();
            content.htmlContent = detailInfoBean.details_app;
            items.add(new android.util.Pair(ItemType.SuperRebateAllIntroWebViewItem, content));
        }

        // ===================== hot_goods ===========================
        if (hotGoods != null && !hotGoods.isEmpty()) {
            items.add(new android.util.Pair(ItemType.GoodsDetailGuessYouLikeItemView, hotGoodsLabel));

            TwinCellsListBean twinList = new TwinCellsListBean();
            ArrayList<TwinCellsBean> twinCellsLists = twinList.changeToTwinCellsList(hotGoods);
            for (TwinCellsBean data : twinCellsLists) {
                items.add(new android.util.Pair(ItemType.UMPTwinsGoodsItem, data));
            }

            // 添加一个空白的间隔布局
            items.add(new android.util.Pair(ItemType.CommonBlankGap, null));
        }

        if (umpAdapter != null) {
            umpAdapter.getItems().clear();
            umpAdapter.getItems().addAll(items);
            umpAdapter.notifyDataSetChanged();
            recyclerView.onRefreshComplete();
        } else {
            umpAdapter = new UmpAdapter(this, items);
            recyclerView.setAdapter(umpAdapter);

            ArrayList<String> newDatas = new ArrayList<>();
            newDatas.add(image);
            topPicsView.setData(newDatas);
            recyclerView.addHeaderView(topPicsView);
        }
    }

    /**
     * Login is checked first, so a logged-out tap opens login even before data is loaded. When the
     * bean is not favorited it calls set_favorite; otherwise it calls del_favorite with the stored
     * f_id.
     */
    public final void toggleFavorite(NinePointNineBean bean, View view) {
        if (!isLogined(this)) {
            jumpActivity(LoginActivity.class, false);
            return;
        }
        if (bean == null) {
            return;
        }
        // Treated as not favorited unless is_favorite is exactly "1", so null and "0" both lead to
        // adding.
        if (TextUtils.isEmpty(bean.is_favorite) || !bean.is_favorite.equals("1")) {
            HashMap<String, String> params = new HashMap<>();
            String type = "super";
            // The server type is "ump" only for UMP goods and "super" otherwise, including the
            // default used when goodsType matches no case.
            switch (goodsType) {
                case TYPE_SUPER_REBATE:
                    type = "super";
                    break;

                case TYPE_UMP:
                    type = "ump";
                    break;

                case TYPE_ON_TIME_BUY:
                    type = "super";
                    break;

                case TYPE_PANIC_BUY:
                    type = "super";
                    break;
            }
            params.put("type", type);
            params.put("goods_id", bean.id);

            HttpHelper.post(this, Constant.getMemberServiceUrl() + "set_favorite", new NetRequestCallback(this) {
                @Override
                public void successCallBack(String json) {
                    super.successCallBack(json);
                    // A non-empty f_id in the reply means the favorite was stored. It is kept on
                    // the bean so a later tap can delete it. An empty f_id resets the bean and the
                    // button to not favorited.
                    CollectionResultBean resultBean = new Gson().fromJson(json, CollectionResultBean.class);
                    if (resultBean != null) {
                        if (!TextUtils.isEmpty(resultBean.f_id)) {
                            bean.is_favorite = "1";
                            bean.f_id = resultBean.f_id;
                            view.setSelected(true);

                        } else {
                            bean.is_favorite = "0";
                            bean.f_id = "";
                            view.setSelected(false);
                        }

                        // After any parsed reply, a collection dot is requested by broadcast and
                        // persisted, with the reply's channel, for screens that show it later.
                        sendBroadcast(new Intent("com.lordelix.action.ACTION_SHOW_COLLECTION_DOT"));
                        PrefsUtil.putBoolean("showCollectionDot", true);
                        PrefsUtil.putString("showCollectionChannel", resultBean.channel);
                    }
                }
            }, params);

        } else {
            // Deleting needs the f_id from an earlier add or from the detail reply. Without it the
            // tap does nothing.
            if (!TextUtils.isEmpty(bean.f_id)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", bean.f_id);
                HttpHelper.post(this, Constant.getMemberServiceUrl() + "del_favorite", new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String json) {
                        super.successCallBack(json);
                        bean.is_favorite = "0";
                        bean.f_id = "";
                        view.setSelected(false);
                    }
                }, params);
            }
        }
    }

    /**
     * Requests a click URL for goods with fuli_text, using source "seckill". The reply body itself
     * is the URL: it is encoded and opened as a web link.
     */
    public final void openTaolijinLink(NinePointNineBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bean.id);
        params.put("source", "seckill");
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "get_taolijin_click_url", new RequestCallback() {
            @Override
            public void successCallBack(String json) {
                super.successCallBack(json);
                HotPic link = new HotPic();
                link.link_type = "web";
                link.url = UrlEncoder.encode(json);
                HotPicJumper.jumpWithDefaults(GoodsDetailActivity.this, link);
                // The detail is reloaded after opening, so quantities and state shown here catch
                // up with the claim.
                loadData();
            }

            @Override
            public void requestFailure(String error) {
                super.requestFailure(error);
                ToastUtil.showToast(error);
            }
        }, params);
    }

    /**
     * Requires app login and otherwise returns. Goods with fuli_text go through openTaolijinLink.
     * Otherwise the in-app web view opens with the coupon link when one exists, or else the click
     * URL.
     */
    public final void openGoods(NinePointNineBean bean) {
        if (!isLogin(this)) {
            return;
        }
        if (!TextUtils.isEmpty(bean.fuli_text)) {
            openTaolijinLink(bean);
        } else {

            boolean canGetCoupon = !TextUtils.isEmpty(bean.coupon_url);

            Bundle args = new Bundle();
            // 有优惠券链接给优惠券链接 无给商品链接
            String link = canGetCoupon ? bean.coupon_url : bean.click_url;
            // Only the opened link is encoded. goodsDetailUrl below carries the raw click_url for
            // the web view's go-to-goods button.
            link = UrlEncoder.encode(link);
            args.putString("url", link);
            args.putString("shopId", bean.shop_id);
            boolean is2in1 = !TextUtils.isEmpty(bean.is_2in1) && bean.is_2in1.equals("1");
            args.putBoolean("is_2in1", is2in1);

            args.putString("goodsDetailUrl", bean.click_url);

            // The go-to-goods button is shown only when the page opens on a coupon link and the
            // goods is not 2-in-1. For example, coupon_url set with is_2in1 "0" gives true, and no
            // coupon_url always gives false.
            if (canGetCoupon) {
                if (TextUtils.isEmpty(bean.is_2in1) || !bean.is_2in1.equals("1")) {
                    args.putBoolean("showGoGoodsDetailBtn", true);
                } else {
                    args.putBoolean("showGoGoodsDetailBtn", false);
                }
            } else {
                args.putBoolean("showGoGoodsDetailBtn", false);
            }

            jumpActivity(CustomWebViewActivity.class, args, true);
        }
    }

    /**
     * When the app user is logged in, goods flagged need_taobao_login "1" first pass through
     * ensureTaobaoLogin. Both success and skip still open the goods, and success also clears the
     * stored order-list cookie.
     */
    public final void openGoodsWithTaobaoLogin(final NinePointNineBean bean) {
        if (isLogin(GoodsDetailActivity.this)) {
            if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
                LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        PrefsUtil.putString("taobaoOrderListPageCookie", "");
                        openGoods(bean);
                    }

                    @Override
                    public void onLoginSkipped() {
                        openGoods(bean);
                    }
                });
            } else {
                openGoods(bean);
            }
        }
    }

    /**
     * Goods that need the shop login share only after authorization is confirmed. If denied, a
     * dialog offers to authorize, and a successful authorization then shares. Goods without the
     * flag share directly, with no app login check here.
     */
    public final void buyOrShare(NinePointNineBean bean) {
        if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
            if (isLogin(GoodsDetailActivity.this)) {

                LordelixApplication.checkLoginWithCallback(new AuthCallback() {
                    @Override
                    public void onAuthorized() {
                        shareGoods();
                    }

                    @Override
                    public void onAuthDenied() {
                        // The first action ("放弃") does nothing. The second starts the shop login
                        // and shares only if it authorizes.
                        DialogHelper.showFourLineDialog("授权", "开启淘宝授权去分享赚", "放弃", "去授权", GoodsDetailActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        }, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                LordelixApplication.showTaobaoLogin(new AuthCallback() {
                                    @Override
                                    public void onAuthorized() {
                                        PrefsUtil.putString("taobaoOrderListPageCookie", "");
                                        shareGoods();
                                    }

                                    @Override
                                    public void onAuthDenied() {

                                    }
                                });
                            }
                        });
                    }
                });
            }
        } else {
            shareGoods();
        }
    }

    /**
     * Posts the goods id to the share-detail endpoint. UMP and panic buy have their own endpoints;
     * every other type, including on-time buy, uses the super one.
     */
    public final void shareGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        String url = Constant.getMemberServiceUrl() + "share_channel_detail_super";
        switch (goodsType) {
            case TYPE_UMP:
                url = Constant.getMemberServiceUrl() + "share_channel_detail_ump";
                break;

            case TYPE_PANIC_BUY:
                url = Constant.getMemberServiceUrl() + "share_channel_detail_seckill";
                break;
        }
        HttpHelper.post(this, url, new NetRequestCallback(this) {
            @Override
            public void successCallBack(String json) {
                super.successCallBack(json);
                ShareEarnDetailBean bean = new Gson().fromJson(json, ShareEarnDetailBean.class);
                if (bean != null) {
                    // A non-empty authorize_url means the account must authorize first, so that
                    // URL opens as a web link that requires login. Otherwise the share editor
                    // opens with the parsed bean.
                    if (!TextUtils.isEmpty(bean.authorize_url)) {
                        HotPic link = new HotPic();
                        link.link_type = "web";

                        // 此url需要登录后才能显示
                        link.need_login = "1";
                        link.url = bean.authorize_url;
                        HotPicJumper.jumpWithDefaults(GoodsDetailActivity.this, link);
                    } else {
                        Bundle args = new Bundle();
                        args.putSerializable("bean", bean);
                        jumpActivity(ShareInfoEidtActivity.class, args, true);
                    }
                } else {
                    // A reply that parses to null shows a failure toast and opens nothing.
                    show("获取数据失败");
                }
            }
        }, params);
    }

    public String getGoodsTypeOrEmpty() {
        // Returns goodsType, or "" when it is null or empty.
        return !TextUtils.isEmpty(goodsType) ? goodsType : "";
    }

    @Override
    public void onShareStarted() {
        // Records which goods is being shared. onBackPressed clears these two prefs again.
        PrefsUtil.putString("lastSharedGoodsType", goodsType);
        PrefsUtil.putString("lastSharedGoodsId", goodsId);
    }

    /**
     * Toggles the share popup: a tap while it is showing dismisses it. Otherwise a new popup is
     * inflated each time and placed by where the anchor sits on screen.
     */
    public final void showSharePopup(View view) {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            return;
        } else {
            View popupContentView = getLayoutInflater().inflate(R.layout.W0, null);
            ImageView topArrow = popupContentView.findViewById(R.id.ct);
            ImageView bottomArrow = popupContentView.findViewById(R.id.cs);
            // The width is nine tenths of the screen width and the height is a fixed 160 dp
            // converted to pixels. That height is also used to position the popup above the
            // anchor.
            sharePopup = new PopupWindow(popupContentView, (screenWidth * 9 / 10),
                    DensityUtil.dipToPx(this, 160));
            // A background drawable is set together with outside touchability and focus, so taps
            // outside or the back key can dismiss the popup.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.update();
            sharePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            sharePopup.setTouchable(true); // 设置popupwindow可点击
            sharePopup.setOutsideTouchable(true); // 设置popupwindow外部可点击
            sharePopup.setFocusable(true); // 获取焦点

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int anchorLoc[] = new int[2];
            // 获取锚点的位置,x,y坐标
            anchorLoc[0] = location[0];
            anchorLoc[1] = location[1];
            int y = anchorLoc[1];
            // An anchor in the top half of the screen opens the popup below it. Otherwise, for
            // example with screenHeight 1920 and anchor y 1700, it is placed at y = 1700 minus the
            // popup height, and the arrows swap so the bottom one points at the anchor.
            if (y <= (screenHeight / 2)) {

                sharePopup.showAsDropDown(view);
            } else {
                sharePopup.showAtLocation(view, Gravity.NO_GRAVITY, anchorLoc[0], anchorLoc[1]
                        - sharePopup.getHeight());
                // 如果在底部, 要变换箭头方向
                topArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.VISIBLE);
            }

            // 触摸PopupWindow外部时，PopupWindow消失
            sharePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Outside touches are consumed after dismissing. All other events return false
                    // so the popup's own views still receive them.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        sharePopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds a new bottom sheet on each tap, listing footprintGoods as collection rows. Its link
     * opens the full footprint page, which requires login.
     */
    public final void showFootprintDialog() {
        footprintDialog = new BottomSheetDialog(this);
        // 获取到布局文件View
        View dialogView = LayoutInflater.from(this).inflate(R.layout.E0, null);
        TextView toFootprint = (TextView) dialogView.findViewById(R.id.Ve);
        ImageView close = (ImageView) dialogView.findViewById(R.id.M1);
        // This local recyclerView belongs to the dialog layout and hides the activity's field of
        // the same name inside this method.
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.Wc);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        List list = new ArrayList();
        // Iterates footprintGoods directly. The footprint entry that opens this dialog is visible
        // only when that list is non-null and non-empty.
        for (CollectionListBean.CollectionBean aBean : footprintGoods) {
            list.add(new android.util.Pair(ItemType.CollectionItem, aBean));
        }
        CollectionAdapter adapter = new CollectionAdapter(this, list, null);
        recyclerView.setAdapter(adapter);

        toFootprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotPic pic = new HotPic();
                pic.link_type = "footprint_goods";
                pic.need_login = "1";
                pic.title = "我的足迹";
                HotPicJumper.jumpWithDefaults(GoodsDetailActivity.this, pic);
                footprintDialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footprintDialog.dismiss();
            }
        });

        footprintDialog.setContentView(dialogView);
        // The back key dismisses the sheet, but taps outside it do not. Only the close button or
        // the footprint link dismiss it otherwise.
        footprintDialog.setCancelable(true);// 是否可以点击返回键消失
        footprintDialog.setCanceledOnTouchOutside(false);// 是否可以点击屏幕消失
        footprintDialog.show();
    }

    @Override
    public void onMenuItemClicked(int position) {
        // Position 0 is the single title bar menu item added in onCreate.
        super.onMenuItemClicked(position);

        switch (position) {
            // 我的订单
            case 0:
                jumpActivity(PersonalOrderActivity.class, true);
                break;
        }
    }

    // scrollalpha call back
    @Override
    public void onScrollAlphaChanged(float alpha) {
        // Maps a 0..1 alpha the opposite way from the scroll listener in onCreate: buttons get
        // alpha times 255 and the title and bar get (1 - alpha) times 255. For example, 0.25 gives
        // buttons 63 and the title and bar 191. Values above 1 are capped.
        if (alpha > 1) {
            alpha = 1;
        }
        backButton.getBackground().setAlpha((int) (alpha * 255));
        shareButton.getBackground().setAlpha((int) (alpha * 255));
        int newColor = ColorUtils.setAlphaComponent(getResources().getColor(R.color.c), (int) ((1 - alpha) * 255));
        titleText.setTextColor(newColor);

        titleBar.getBackground().setAlpha((int) ((1 - alpha) * 255));
    }

    /**
     * Inner receiver, so onReceive can call loadData on this activity. Every
     * ACTION_REFRESH_GOODS_DETAIL broadcast triggers a full reload.
     */
    public class DetailRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
