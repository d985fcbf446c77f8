/*
 * Shows one bargain item's detail page, built from the "id" intent extra, with a comment list, a
 * buy button, sharing and a comment input bar. loadDetail fetches the item plus its first comments
 * and delivers them as page 1 to pageLoader. Later pages come from loadCommentPage, and both paths
 * add (ItemType, bean) pairs to the items list shared by the adapter and pageLoader. The
 * dataLoaded flag is shared by both requests' callbacks: each requestFinish branches on the value
 * left by the earlier success or failure callback. The first successful detail load also starts a
 * one-time countdown, and its finish may reload the detail.
 */
package com.lordelix.newversion.activity.bargainexpress;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.newversion.model.bargainexpress.BargainExpressCommentBean;
import com.lordelix.newversion.model.bargainexpress.BargainExpressCommentListBean;
import com.lordelix.newversion.model.bargainexpress.BargainExpressInfoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoginCallback;
import app.ui.MenuItemClickListener;
import app.ui.NetRequestCallback;
import app.ui.OnItemClickListener;
import app.ui.PairListAdapter;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.TimeFormatter;
import app.ui.UrlEncoder;

/**
 * Views are looked up in onCreate only when an "id" extra is present, so the fields below stay
 * null when that check fails.
 */
public class BargainExpressDetailActivity extends SNSAppCompatActivity {
    /**
     * Sent as page_rows in both the detail and comment requests, and passed to pageLoader as its
     * page size.
     */
    public int pageSize = 10;
    public String goodsId;
    /**
     * The same list instance backs the adapter and pageLoader, so rows are changed through
     * pageLoader rather than by replacing this field.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public RelativeLayout rootLayout;
    public CommonTitleBar titleBar;
    public AutoLoadMoreRecyclerView recyclerView;
    public PairListAdapter adapter;
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pageLoader;
    public BargainExpressInfoBean detailInfo;
    public BargainExpressCommentListBean commentList;
    public TextView buyButton;
    public CircleImageView selfAvatar;
    public TextView recCountText;
    public TextView commentCountText;
    public LinearLayout likeLayout;
    public ImageView countdownImage;
    public RelativeLayout commentBar, commentInputBar;
    public EditText commentInput;
    public TextView sendButton;
    public LinearLayout loadingLayout;
    public RelativeLayout noDataLayout;
    public TextView scanEmptyHint;
    public LinearLayout emptyView;
    public ImageView scrollTopButton;
    public ImageLoader3 avatarLoader;
    /**
     * Result flag shared by the detail and comment requests; requestFinish reads whatever the
     * success or failure callback set just before.
     */
    public boolean dataLoaded = false;
    public SNSBean shareInfo;
    public InputMethodManager inputMethodManager;
    public CountDownTimer countDownTimer;
    /**
     * Counts countdown ticks for the whole activity, because the timer is only ever created once.
     */
    public int tickCount = 0;
    /**
     * Set on the fourth tick; onFinish then chooses between reloading the detail and only swapping
     * the countdown image.
     */
    public boolean timeUp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goodsId = getIntent().getStringExtra("id");
        // With no item id there is nothing to request, so the screen closes before any layout is
        // set.
        if (TextUtils.isEmpty(goodsId)) {
            show(getString(R.string.A0));
            onBackPressed();
            return;
        }

        setContentView(R.layout.s);

        StatusBarUtil.applyTransparentStatusBar(this);

        rootLayout = findViewById(R.id.bq);
        titleBar = findViewById(R.id.Lv);
        recyclerView = findViewById(R.id.Wc);
        buyButton = findViewById(R.id.W0);
        selfAvatar = findViewById(R.id.de);
        recCountText = findViewById(R.id.Tn);
        commentCountText = findViewById(R.id.i2);
        likeLayout = findViewById(R.id.es);
        countdownImage = findViewById(R.id.ps);
        commentBar = findViewById(R.id.oi);
        commentInputBar = findViewById(R.id.ra);
        commentInput = findViewById(R.id.ia);
        sendButton = findViewById(R.id.Er);
        loadingLayout = findViewById(R.id.yd);
        noDataLayout = findViewById(R.id.so);
        scanEmptyHint = findViewById(R.id.qo);
        emptyView = findViewById(R.id.P4);
        scrollTopButton = findViewById(R.id.h7);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A tap on empty background closes the soft keyboard opened for the comment input.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager.isActive())
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
        });

        titleBar.setBGColor(android.R.color.white);
        titleBar.setMiddleTitleTextColor(R.color.l);
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4)));
        // The report entry is added only when this preference is non-empty, which makes it menu
        // position 1.
        String reportUrl = PrefsUtil.getString("bargainExpressReportUrl");
        if (!TextUtils.isEmpty(reportUrl))
            menuItems.add(new CommonTitleBarMenuItem(R.mipmap.W2, "我要爆料"));
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(PersonalOrderActivity.class, true);
                        break;
                    case 1:
                        // The URL is checked again here as well as when the menu was built.
                        if (isLogin(BargainExpressDetailActivity.this) && !TextUtils.isEmpty(reportUrl)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", UrlEncoder.encode(reportUrl));
                            jumpActivity(ReportBargainExpressActivity.class, bundle, true);
                        }
                        break;
                }
            }
        });

        avatarLoader = new ImageLoader3();

        //Android 设置EditText 监听文本输入为空，不为空
        commentInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The button label doubles as its mode, read by the send click: whitespace-only input
            // counts as empty and gives "取消".
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(commentInput.getText().toString().trim()))
                    sendButton.setText("发送");
                else
                    sendButton.setText("取消");
            }
        });

        adapter = new PairListAdapter(this, items);
        recyclerView.setRefreshEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }

            @Override
            public void onItemClick(int position) {
                if (inputMethodManager.isActive())
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
        });
        // Page loads from the list go to loadCommentPage, and page 1 goes back through loadDetail.
        pageLoader = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadCommentPage(page);
            }
        }, pageSize, items);
        // The loading overlay shown next is hidden again in loadDetail's requestFinish.
        loadDetail();
        loadingLayout.setVisibility(View.VISIBLE);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = BargainExpressDetailActivity.this.recyclerView.getLayoutManager();

                //获取第一个可见view的位置
                int firstItemPosition = 0;
                // For a staggered grid only the first span's position is used.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                    firstItemPosition = gridManager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] positions = new int[staggeredManager.getSpanCount()];
                    staggeredManager.findFirstVisibleItemPositions(positions);
                    firstItemPosition = positions[0];
                }
                // With position 0 or 1 at the top the button is hidden; from position 2 on it is
                // shown.
                if (firstItemPosition > 1) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        });

        likeLayout.setOnClickListener(v -> {
            if (isLogin(BargainExpressDetailActivity.this)) {
                setShareData(shareInfo);
                showShare();
            }
        });

        findViewById(R.id.f2).setOnClickListener(v -> {
            // Only when detailInfo is loaded and is_comment_status is "1" does this tap, after a
            // login check, swap the comment bar for the input bar.
            if (detailInfo != null && detailInfo.is_comment_status.equals("1")) {
                if (isLogin(this)) {
                    commentBar.setVisibility(View.GONE);
                    commentInputBar.setVisibility(View.VISIBLE);
                    commentInput.setSelected(true);
                }
            }
        });

        sendButton.setOnClickListener(v -> {
            // "发送" means there is trimmed text to submit; any other label closes the input bar and
            // brings back the comment bar.
            if (sendButton.getText().equals("发送")) {
                if (isLogin(this))
                    sendComment();
            } else {
                commentBar.setVisibility(View.VISIBLE);
                commentInputBar.setVisibility(View.GONE);
            }
        });

        buyButton.setOnClickListener(v -> {
            // Buying needs a loaded detail with btn_info and buy_status "1"; for any other status
            // the tap does nothing.
            if (detailInfo != null && detailInfo.btn_info != null && !TextUtils.isEmpty(detailInfo.buy_status) && detailInfo.buy_status.equals("1")) {
                if (isLogin(this)) {
                    if (TextUtils.isEmpty(detailInfo.need_taobao_login) || !detailInfo.need_taobao_login.equals("1"))
                        openBuyPage();
                    else {
                        // Whether this login succeeds or is skipped, openBuyPage runs either way;
                        // only success clears the stored order-page cookie first.
                        LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                PrefsUtil.putString("taobaoOrderListPageCookie", "");
                                openBuyPage();
                            }

                            @Override
                            public void onLoginSkipped() {
                                openBuyPage();
                            }
                        });
                    }
                }
            }
        });

        scrollTopButton.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    }

    /**
     * Expects detailInfo to be non-null, as checked by the buy click. With has_coupon "1" and a
     * non-empty coupon_url it opens the coupon page in a web view, passing the button text, jump
     * bean, share info, and status fields as extras. Otherwise it hands btn_info to HotPicJumper.
     */
    public final void openBuyPage() {
        if (!TextUtils.isEmpty(detailInfo.has_coupon) && detailInfo.has_coupon.equals("1") && !TextUtils.isEmpty(detailInfo.coupon_url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(detailInfo.coupon_url));
            bundle.putString("bargainExpressBuyBtnText", detailInfo.buy_btn_title);
            bundle.putSerializable("bargainExpressJumpBean", detailInfo.btn_info);
            bundle.putSerializable("bargainExpressShareInfo", shareInfo);
            bundle.putString("bargainExpressRecommend", detailInfo.rec_count_dis);
            bundle.putString("bargainExpressBuyStatus", detailInfo.buy_status);
            bundle.putString("bargainExpressTimeRemain", detailInfo.buy_start_time_disburse);
            bundle.putString("bargainExpressShowBottomBtns", detailInfo.is_2in1);
            jumpActivity(CustomWebViewActivity.class, bundle, true);
        } else
            HotPicJumper.jumpWithDefaults(this, detailInfo.btn_info);
    }

    /**
     * Requests one comment page and reports it to pageLoader as either loaded or failed.
     */
    public final void loadCommentPage(int pageNumber) {
        // Page 1 goes through the detail request, because that response carries the top item and
        // the first comments together.
        if (pageNumber == 1)
            loadDetail();
        else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page_index", String.valueOf(pageNumber));
            params.put("page_rows", String.valueOf(pageSize));
            params.put("goods_id", String.valueOf(goodsId));

            HttpHelper.post(this, Constant.getPublicServiceUrl() + "fast_promotion_comment", new RequestCallback() {
                @Override
                public void requestFailure(String error) {
                    // Clearing the flag makes the requestFinish below report this page as failed.
                    dataLoaded = false;
                }

                @Override
                public void requestFinish() {
                    super.requestFinish();
                    // Every entry of commentList.listdata becomes one comment row and is passed on
                    // to pageLoader as this page.
                    if (dataLoaded) {
                        ArrayList<Pair<ItemType, Object>> dataCollection = new ArrayList<>();

                        for (BargainExpressCommentBean commentBean : commentList.listdata)
                            dataCollection.add(new Pair<ItemType, Object>(ItemType.BargainExpressDetailCommentViewItem, commentBean));

                        pageLoader.onPageLoaded(pageNumber, dataCollection);
                    } else
                        pageLoader.onPageLoadFailed(pageNumber);
                }

                @Override
                public void requestOffLine() {
                    super.requestOffLine();
                    pageLoader.onPageLoadFailed(pageNumber);
                }

                @Override
                public void successCallBack(String jsonStr) {

                    Gson gson = new Gson();
                    commentList = gson.fromJson(jsonStr, BargainExpressCommentListBean.class);

                    // The flag is set only when the detail is already loaded; otherwise it keeps
                    // whatever value the last request left.
                    if (detailInfo != null)
                        dataLoaded = true;
                }
            }, params);
        }
    }

    /**
     * Fetches the item and its first comments. In successCallBack it fills the bottom bar, the
     * button colour and the share data, and starts the countdown. Its requestFinish then rebuilds
     * list page 1. It also runs after a comment is sent and when the countdown ends.
     */
    public final void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_rows", String.valueOf(pageSize));
        params.put("goods_id", goodsId);

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "fast_promotion_show", new NetRequestCallback(this) {
            @Override
            public void requestFailure(String error) {
                dataLoaded = false;
            }

            @Override
            public void requestFinish() {
                super.requestFinish();

                // The overlay turned on in onCreate is cleared whatever the result.
                loadingLayout.setVisibility(View.GONE);

                // A failed load shows the no-data layout, while a successful one registers
                // emptyView for the list.
                if (!dataLoaded)
                    noDataLayout.setVisibility(View.VISIBLE);
                else
                    recyclerView.setEmptyView(emptyView);

                if (dataLoaded) {
                    ArrayList<Pair<ItemType, Object>> dataCollection = new ArrayList<>();

                    // Page 1 always begins with the top item row, followed by one row per entry in
                    // comment_list when that list is present.
                    dataCollection.add(new Pair<ItemType, Object>(ItemType.BargainExpressDetailTopViewItem, detailInfo));

                    if (detailInfo.comment_list != null)
                        for (BargainExpressCommentBean commentBean : detailInfo.comment_list)
                            dataCollection.add(new Pair<ItemType, Object>(ItemType.BargainExpressDetailCommentViewItem, commentBean));

                    pageLoader.onPageLoaded(1, dataCollection);
                } else
                    pageLoader.onPageLoadFailed(1);
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                pageLoader.onPageLoadFailed(1);
            }

            @Override
            public void successCallBack(String jsonStr) {
                Gson gson = new Gson();
                detailInfo = gson.fromJson(jsonStr, BargainExpressInfoBean.class);
                // A null parse result counts as a failed load, so requestFinish shows the no-data
                // layout.
                dataLoaded = detailInfo != null;

                if (detailInfo != null) {
                    recCountText.setText(detailInfo.rec_count_dis);
                    commentCountText.setText(detailInfo.comment_count);
                    // For example, has_coupon "1" shows coupon_btn_title, and any other value, or
                    // none, shows buy_btn_title.
                    buyButton.setText(!TextUtils.isEmpty(detailInfo.has_coupon) && detailInfo.has_coupon.equals("1") ? detailInfo.coupon_btn_title : detailInfo.buy_btn_title);
                    avatarLoader.displayImage(selfAvatar, detailInfo.self_avatar);

                    // Default colour, kept for any buy_status other than "0", "1" or "2".
                    int buyButtonColor = R.color.ao;
                    switch (detailInfo.buy_status) {
                        case "2":
                            buyButtonColor = R.color.k;
                            break;
                        case "1":
                            buyButtonColor = R.color.ao;
                            break;
                        case "0":
                            buyButtonColor = R.color.aa;
                            break;
                    }

                    buyButton.setBackgroundColor(getResources().getColor(buyButtonColor));

                    // Without share_info the share control is hidden. With it, the dialog text is
                    // shareTips when present, or else the inherited dialogContent.
                    if (detailInfo.share_info != null) {
                        shareInfo = detailInfo.share_info;
                        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareTips))
                            setDialogText(null, shareInfo.shareTips);
                        else
                            setDialogText(null, dialogContent);
                    } else
                        likeLayout.setVisibility(View.GONE);

                    // Called on every successful load, but only the first call creates a timer.
                    startCountdown();
                }
            }
        }, params);
    }

    /**
     * Trimmed input only; an empty comment gets a prompt and no request is sent.
     */
    public final void sendComment() {
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            show("请输入评论内容。");
            commentInput.setSelected(true);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("goods_id", goodsId);

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "fast_promotion_comment_save", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String jsonStr) {
                super.successCallBack(jsonStr);
                // Clearing the text sets the label back to "取消". The detail reload then refreshes
                // page 1 so the new comment can appear there.
                commentInput.setText("");
                loadDetail();
            }
        }, params);
    }

    /**
     * Runs at most once per activity, because countDownTimer is reset only in onDestroy.
     */
    public final void startCountdown() {
        if (countDownTimer == null) {
            // Seconds, so a plain 5 seconds is used unless the item is in status "2" with an
            // all-digit start-time value.
            long duration = 5;
            if (!TextUtils.isEmpty(detailInfo.buy_start_time_disburse) && TextUtils.isDigitsOnly(detailInfo.buy_start_time_disburse) && detailInfo.buy_status.equals("2"))
                duration = Long.parseLong(detailInfo.buy_start_time_disburse);

            final long totalTime = duration;
            // For example, buy_start_time_disburse "90" with status "2" gives a 90000 ms timer
            // ticking each second, and on the fourth tick the button shows "距开始" followed by 90 −
            // 4 = 86 seconds formatted.
            countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    tickCount++;

                    // After four ticks the image changes and onFinish will reload the detail
                    // instead of only changing the image.
                    if (tickCount == 4) {
                        timeUp = true;
                        countdownImage.setImageResource(R.mipmap.l6);
                    }

                    // The remaining time is worked out from the tick count, not from
                    // millisUntilFinished.
                    if (detailInfo.buy_status.equals("2"))
                        buyButton.setText("距开始" + TimeFormatter.formatSeconds(totalTime - tickCount));
                }

                public void onFinish() {
                    // If the timer ends before a fourth tick, only the image changes and no reload
                    // happens.
                    if (!timeUp)
                        countdownImage.setImageResource(R.mipmap.l6);
                    else
                        loadDetail();
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks from updating views or starting a reload after the screen
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
