/*
 * Shows one forum article with its paged comments and lets the user like, follow, comment, reply,
 * share and report. onCreate binds the views, registers two broadcast receivers, wires the click
 * handlers and calls loadData; an intent without an "id" instead shows a dialog that finishes the
 * page. loadData fetches the article, and renderArticle then builds the adapter, header views and
 * LoadMoreHelper before requesting comment page 1. Each comment page comes back through
 * loadComments, and page 1 is prefixed with the article body rows kept in headerItems. Tapping a
 * comment stores replyToId and replyToUid, and sendComment reads them to decide whether the next
 * send is a reply or a top-level comment.
 */
package com.lordelix.newversion.activity.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import app.ui.LoadMoreHelper;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.BaseHttpCallback;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.model.ShareDashLastBtnTypeEnum;
import app.ui.DensityUtil;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import app.ui.ToastUtil;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.activity.MultiImageShowActivity;
import com.lordelix.newversion.adapter.bbs.ArticleDetailAdapter;
import com.lordelix.newversion.adapter.bbs.ArticleListeners;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.model.bbs.ArticleDetailPageBean;
import com.lordelix.newversion.model.bbs.ArticlePicInfoBean;
import com.lordelix.newversion.model.bbs.CommentBean;
import com.lordelix.newversion.model.bbs.CommentListBean;
import com.lordelix.newversion.model.bbs.ReCommentBean;
import app.ui.HtmlLoader;
import com.lordelix.newversion.view.BBSArticleDetailPageTopView;
import com.lordelix.newversion.view.BBSArticleDetailPageWebViewWithLoadingTipView;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.MenuItemClickListener;
import app.ui.AppJsInterface;
import app.ui.ImageClickListener;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

/**
 * 支持动态地加载和解析不同类型的文章
 */
public class ArticleDetailActivity extends SNSAppCompatActivity implements ArticleListeners.OnCommentClickListener, BBSArticleDetailPageTopView.OnFollowClickListener, ImageClickListener {



    /**
     * Action handled by ExposeDialogReceiver; broadcasting it opens the report menu.
     */
    public static final String ACTION_SHOW_EXPOSE_DIALOG = "com.lordelix.action.ACTION_SHOW_EXPOSE_DIALOG";

    // 从外部跳转进来时的文章ID
    private String articleId;
    /**
     * Parsed bbs_post_detail response, set in loadData's success callback just before
     * renderArticle runs; onImageClick checks it and its nested fields for null.
     */
    private ArticleDetailPageBean detailPage;

    private AutoLoadMoreRecyclerView recyclerView;
    private ArticleDetailAdapter adapter;
    /**
     * Connects paging to loadComments: its listener passes a page number to loadComments, which
     * answers with onPageLoaded or onPageLoadFailed. It shares the items list with the adapter.
     */
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ArticleItemType, Object>> loadMoreHelper;
    /**
     * Rows shown by the adapter after the header views; header views added with addHeaderView are
     * not in this list, so adapter positions are offset by headerCount.
     */
    private List<Pair<ArticleItemType, Object>> items = new ArrayList<Pair<ArticleItemType, Object>>();
    /**
     * Rows per comment page, sent as page_rows and also given to LoadMoreHelper.
     */
    private int pageSize = 20;
    /**
     * Adapter position of the comment being replied to, recorded by onCommentClick;
     * appendReplyItem turns it into an items index by subtracting headerCount and one.
     */
    private int replyPosition;
    /**
     * Article body rows built by renderArticle in text mode, text first and then one row per
     * picture; loadComments adds them only to page 1, so they appear once above the comments.
     */
    private ArrayList<Pair<ArticleItemType, Object>> headerItems = new ArrayList<Pair<ArticleItemType, Object>>();

    private BBSArticleDetailPageTopView topView;
    private BBSArticleDetailPageWebViewWithLoadingTipView h5View;
    private RelativeLayout rootLayout;
    private View touchOverlay;
    private WebView goodsWebView;
    private AppJsInterface shareHelper;
    private WebView h5WebView;
    private LinearLayout reportMenu;
    private TextView reportOption1, reportOption2, reportOption3, reportOption4, retryButton;
    private ImageView reportCheck1, reportCheck2, reportCheck3, reportCheck4, likeIcon;
    /**
     * Reply target: when both this and replyToUid are non-empty, sendComment adds to_id/to_uid and
     * shows the result as a reply. Hiding the keyboard with an empty box resets both to null, and
     * each send request resets them to "" when it finishes.
     */
    private String replyToId;
    private String replyToUid;
    private EditText commentInput;
    private TextView likeCountView, sendButton;
    private RelativeLayout commentHintLayout;
    /**
     * Set once the user likes the article or the server reports is_like "1"; while true, the like
     * button sends no request.
     */
    private boolean liked = false;
    /**
     * Count of header views added to recyclerView: one for topView, one more when the H5 view is
     * used, and zero when the article has no info.
     */
    private int headerCount = 0;
    private CommentListBean commentList;
    /**
     * Whether the latest comment response parsed to a non-null bean; requestFinish reads it to
     * choose between onPageLoaded and onPageLoadFailed.
     */
    private boolean commentListLoaded;
    /**
     * Selected report reasons, each stored with a leading comma, so two picks "A" and "B" join to
     * ",A,B", which submitReport turns into "A,B".
     */
    private ArrayList<String> reportTypes = new ArrayList<String>();

    private ScrollToGoodsReceiver goodsScrollReceiver;
    private ExposeDialogReceiver exposeReceiver;
    /**
     * Becomes true only after both receivers are registered, so the early return for a missing id
     * leaves onDestroy with nothing to unregister.
     */
    private boolean receiversRegistered = false;

    private RelativeLayout loadingLayout;
    private ProgressBar loadingProgress;
    private LinearLayout errorLayout;

    private ImageView shareButton;
    private SNSBean shareBean;

    private CommonTitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q);
        app.ui.StatusBarUtil.applyTransparentStatusBar(this);

        rootLayout = (RelativeLayout) findViewById(R.id.Bq);
        titleBar = (CommonTitleBar) findViewById(R.id.Rv);
        recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.ze);
        commentInput = (EditText) findViewById(R.id.b4);
        likeCountView = (TextView) findViewById(R.id.W7);
        likeIcon = (ImageView) findViewById(R.id.U7);
        reportMenu = (LinearLayout) findViewById(R.id.i7);
        reportOption1 = (TextView) findViewById(R.id.l7);
        reportOption2 = (TextView) findViewById(R.id.s7);
        reportOption3 = (TextView) findViewById(R.id.p7);
        reportOption4 = (TextView) findViewById(R.id.h7);
        reportCheck1 = (ImageView) findViewById(R.id.k7);
        reportCheck2 = (ImageView) findViewById(R.id.r7);
        reportCheck3 = (ImageView) findViewById(R.id.o7);
        reportCheck4 = (ImageView) findViewById(R.id.g7);
        shareButton = (ImageView) findViewById(R.id.vs);
        commentHintLayout = (RelativeLayout) findViewById(R.id.c4);
        sendButton = (TextView) findViewById(R.id.bs);
        touchOverlay = findViewById(R.id.fv);

        loadingLayout = (RelativeLayout) findViewById(R.id.Zo);
        loadingProgress = (ProgressBar) findViewById(R.id.Xe);
        errorLayout = (LinearLayout) findViewById(R.id.Yo);
        retryButton = (TextView) findViewById(R.id.Xo);
        goodsWebView = (WebView) findViewById(R.id.S9);

        titleBar.setMiddleTitle(getResources().getString(R.string.Q));
        titleBar.setBGPic(R.drawable.w8);

        // Entries are added in this order, so index 0 in the listener below is the first item and
        // index 1 the second.
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<CommonTitleBarMenuItem>();
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.X4, getResources().getString(R.string.L6)));
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.V4, getResources().getString(R.string.z6)));
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int index) {
                switch (index) {
                    case 0:
                        jumpActivity(PersonalOrderActivity.class, true);
                        break;
                    case 1:
                        jumpActivity(MyArticlesActivity.class, true);
                        break;
                }
            }
        });

        // Created before the id check; renderArticle later hands it the share bean from the
        // article response.
        shareHelper = new AppJsInterface(this, null);

        articleId = getIntent().getStringExtra("id");
        // A null or empty id shows a dialog whose action finishes the page; the return skips the
        // listeners, receivers and network loading below.
        if (TextUtils.isEmpty(articleId)){
            DialogHelper.showIconDialog(R.mipmap.l3,getString(R.string.x2),getString(R.string.o1),this, new DialogHelper.ActionCallback() {
                @Override
                public void run() {
                    finish();
                }
            });
            return;
        }


        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the send button and the hint layout, so the send button is visible only
                // while the box holds text.
                if (TextUtils.isEmpty(commentInput.getText().toString())) {
                    sendButton.setVisibility(View.GONE);
                    commentHintLayout.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    commentHintLayout.setVisibility(View.GONE);
                }
            }
        });

        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The overlay hides itself on its first touch; returning false leaves the event
                // unconsumed.
                touchOverlay.setVisibility(View.GONE);
                return false;
            }
        });

        // Links tapped inside the goods page are loaded in the same WebView, and returning true
        // tells the WebView the URL was handled here.
        HtmlLoader.initWebView(goodsWebView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        }, this);

        // 注册广播接收器，监听文章上报动作
        exposeReceiver = new ExposeDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_EXPOSE_DIALOG);
        // Unregistered in onDestroy, guarded by receiversRegistered.
        AppUtils.registerNotExported(ArticleDetailActivity.this, exposeReceiver, filter);

        // 注册广播接收器，监听滚动到商品的动作
        goodsScrollReceiver = new ScrollToGoodsReceiver();
        IntentFilter goodsScrollFilter = new IntentFilter();
        goodsScrollFilter.addAction("com.lordelix.action.ACTION_BBS_SCROLL_TO_GOODS");
        AppUtils.registerNotExported(ArticleDetailActivity.this, goodsScrollReceiver, goodsScrollFilter);

        receiversRegistered = true;

        // 设置按钮点击事件
        setClickListener();

        loadData();


    }



    @Override
    public void onFollowClick(final TextView followButton) {
        // Nothing is sent when isLogin returns false.
        if (!isLogin(this))
            return;

        HashMap<String, String> param = new HashMap<>();
        param.put("uid", detailPage.info.uid);
        // The follow state toggles from the button's current label: a label equal to R.string.r3
        // switches the button to the N0 background, M colour and o3 text, and any other label
        // switches it back.
        HttpClient.request(this, Constant.getMemberServiceUrl() + "bbs_follow_member", new BaseHttpCallback(this) {

            @Override
            public void successCallBack(String response) {
                followButton.setBackgroundDrawable((followButton.getText().toString().equals(getString(R.string.r3))) ? getResources().getDrawable(R.drawable.N0) : getResources().getDrawable(R.drawable.M0));
                followButton.setTextColor((followButton.getText().toString().equals(getString(R.string.r3))) ? getResources().getColor(R.color.M) : getResources().getColor(R.color.x));
                followButton.setPadding(DensityUtil.dipToPx(ArticleDetailActivity.this, 10),
                        DensityUtil.dipToPx(ArticleDetailActivity.this, 5),
                        DensityUtil.dipToPx(ArticleDetailActivity.this, 10),
                        DensityUtil.dipToPx(ArticleDetailActivity.this, 5));
                // The label has to change last, because the background and colour lines above
                // compare against the old label.
                followButton.setText((followButton.getText().toString().equals(getString(R.string.r3))) ? getString(R.string.o3) : getString(R.string.r3));
            }
        }, param);
    }

    @Override
    public void onCommentClick(int position, String commentId, String uid, String user) {
        DebugLog.info("aaaa", "comment clicked position = " + position + " [commentId:" + commentId + ",uid:" + uid + ",user:" + user + "]");
        UserVarsBean userVars = UserSession.getUserVars();
        // Tapping your own comment does nothing, and nothing happens when no user vars are
        // available.
        if (userVars != null && !userVars.userid.equals(uid)) {
            replyPosition = position;
            replyToId = commentId;
            replyToUid = uid;
            commentInput.setHint("回复" + user + ":");

            // When a draft is already typed, a message confirms that it will now be sent as a
            // reply to this user.
            if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                show("您将回复" + user + ":" + commentInput.getText().toString());
            }

            showSoftInputFromWindow(commentInput);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open report menu and only leaves the page when the menu is hidden.
        if (reportMenu.getVisibility() == View.VISIBLE) {
            reportMenu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 销毁时注销 广播接受器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are caught and ignored.
        try {
            if (exposeReceiver != null && receiversRegistered)
                unregisterReceiver(exposeReceiver);

            if (goodsScrollReceiver != null && receiversRegistered)
                unregisterReceiver(goodsScrollReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSoftInputHidden() {
        // The reply target is kept while a draft exists; only an empty box at keyboard hide
        // reverts to a plain comment.
        if (TextUtils.isEmpty(commentInput.getText().toString())) {
            commentInput.setHint("我要评论");
            replyToId = null;
            replyToUid = null;
        }
    }

    // 业务实现

    private void loadData() {


        showLoadingLayout();

        HashMap<String, String> param = new HashMap<>();
        param.put("id", articleId);
        HttpClient.request(this, Constant.getPublicServiceUrl() + "bbs_post_detail", new HttpCallback() {
            @Override
            public void requestFailure(String msg) {
                super.requestFailure(msg);
                ToastUtil.showToast(msg);
                showErrorState();
                // The retry listener is set again on each failure, and it reloads the whole
                // article.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingLayout.setVisibility(View.GONE);
                        loadData();
                    }
                });
            }

            @Override
            public void successCallBack(String response) {
                DebugLog.info("json", response);
                // A null parse result (for example, from an empty body) shows an error message and
                // closes the page.
                detailPage = new Gson().fromJson(response, ArticleDetailPageBean.class);
                if (detailPage != null) {
                    renderArticle();
                } else {
                    show(R.string.x2);
                    finish();
                }
            }
        }, param);

    }

    private void loadComments(final int pageIndex) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", articleId);
        param.put("page_index", String.valueOf(pageIndex));
        param.put("page_rows", String.valueOf(pageSize));
        HttpClient.request(this, Constant.getPublicServiceUrl() + "bbs_post_comment", new HttpCallback() {
            @Override
            public void requestFailure(String msg) {
                // With the flag false, requestFinish reports this page to loadMoreHelper as
                // failed.
                commentListLoaded = false;
                showErrorState();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed comment page retries only that page, so the article headers are
                        // not added again.
                        showLoadingLayout();
                        loadComments(pageIndex);
                    }
                });
            }

            @Override
            public void successCallBack(String response) {
                commentList = new Gson().fromJson(response, CommentListBean.class);
                commentListLoaded = commentList != null;
                // The loading layout is hidden only when the page parsed; a null bean leaves it
                // showing.
                if (commentList != null) {
                    hideLoadingLayout();
                }
            }

            @Override
            public void requestFinish() {
                if (commentListLoaded) {
                    // 首页时先放入正文条目，再放入评论
                    List<Pair<ArticleItemType, Object>> currentList = new ArrayList<Pair<ArticleItemType, Object>>();
                    // Body rows go only into page 1, and only once topView exists, that is, when
                    // the article had info.
                    if (pageIndex == 1) {
                        if (topView != null) {
                            for (Pair<ArticleItemType, Object> pair : headerItems)
                                currentList.add(pair);
                        }
                    }

                    // A null comment_list still completes the page, with just the body rows on
                    // page 1 or an empty list on later pages.
                    if (commentList.comment_list != null) {
                        if (pageIndex == 1) {
                            // A blank gap row separates the body from the first comment, and it is
                            // added only on page 1.
                            currentList.add(new Pair<>(ArticleItemType.CommonBlankGap, null));
                        }

                        for (CommentBean comment : commentList.comment_list) {
                            currentList.add(new Pair<>(ArticleItemType.BBSArticleCommentItem, comment));
                        }
                    }

                    loadMoreHelper.onPageLoaded(pageIndex, currentList);

                } else {
                    loadMoreHelper.onPageLoadFailed(pageIndex);
                }
            }

        }, param);
    }

    private void sendComment(String content) {
        // An empty box sends nothing.
        if (TextUtils.isEmpty(content))
            return;

        HashMap<String, String> param = new HashMap<>();
        param.put("id", articleId);
        param.put("content", content);
        // Reply parameters are sent only when both the comment id and the uid are set.
        if (!TextUtils.isEmpty(replyToId) && !TextUtils.isEmpty(replyToUid)) {
            param.put("to_id", replyToId);
            param.put("to_uid", replyToUid);
        }

        HttpClient.request(this, Constant.getMemberServiceUrl() + "bbs_add_comment", new BaseHttpCallback(this) {
            @Override
            public void successCallBack(String response) {
                CommentBean comment = new Gson().fromJson(response, CommentBean.class);
                if (comment != null) {
                    // The same two fields that shaped the request decide whether the new comment
                    // is nested under its parent or appended as a new row.
                    if (!TextUtils.isEmpty(replyToId) && !TextUtils.isEmpty(replyToUid))
                        appendReplyItem(comment);
                    else
                        appendCommentItem(comment);

                    // Clearing the box fires the TextWatcher, which hides the send button and
                    // brings back the hint.
                    commentInput.setText("");
                }
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // Resets the reply target, so the next send is a top-level comment unless another
                // comment is tapped first.
                replyToId = "";
                replyToUid = "";
            }
        }, param);
    }

    private void submitReport() {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", articleId);
        StringBuffer sb = new StringBuffer();
        for (String reportType : reportTypes)
            sb.append(reportType);
        // replaceFirst removes only the leading comma: ",A,B" becomes "A,B".
        param.put("report_type", sb.toString().replaceFirst(",", ""));


        HttpClient.request(this, Constant.getMemberServiceUrl() + "bbs_add_report", new BaseHttpCallback(this) {
            @Override
            public void successCallBack(String response) {
                super.successCallBack(response);
                // After a successful report, every check mark is hidden and the selection is
                // emptied, so the menu starts fresh next time.
                reportCheck1.setVisibility(View.GONE);
                reportCheck2.setVisibility(View.GONE);
                reportCheck3.setVisibility(View.GONE);
                reportCheck4.setVisibility(View.GONE);

                reportTypes.clear();
            }
        }, param);
    }

    private void likeArticle() {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", articleId);
        HttpClient.request(this, Constant.getMemberServiceUrl() + "bbs_add_like", new BaseHttpCallback(this) {
            @Override
            public void successCallBack(String response) {
                // The count is raised locally rather than reread from the server; the label caps
                // at "99+", so 99 becomes 100 and shows "99+".
                detailPage.info.like_count++;
                likeCountView.setText((detailPage.info.like_count > 99) ? "99+" : String.valueOf(detailPage.info.like_count));
                likeCountView.setVisibility(View.VISIBLE);
                liked = true;
                likeIcon.setImageResource(R.mipmap.d2);
                // topView gets the same info object again, so its own display picks up the new
                // count.
                if (topView != null)
                    topView.setData(detailPage.info);
            }
        }, param);
    }

    private void appendCommentItem(CommentBean item) {
        DebugLog.info("aaa", "更新回复");

        // With 5 rows and 1 header view, the list scrolls to position 5 + 1 + 1 = 7.
        int originalCount = items.size();

        items.add(new Pair<>(ArticleItemType.BBSArticleCommentItem, item));
        // The whole list is refreshed rather than a single inserted row.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scrollToPosition(originalCount + headerCount + 1);
    }

    private void appendReplyItem(CommentBean item) {
        DebugLog.info("aaa", "更新回复");
        // Copies the server's reply fields into a sub-comment shown beneath its parent.
        ReCommentBean subComment = new ReCommentBean();
        subComment.uid = item.uid;
        subComment.user_name = item.user_name;
        subComment.to_uid = item.to_uid;
        subComment.to_user_name = item.to_user_name;
        subComment.content = item.content;

        // Turns the adapter position into an items index: replyPosition 4 with headerCount 1 gives
        // index 2.
        CommentBean parentComment = (CommentBean) items.get(replyPosition - headerCount -1).second;
        // Adds to the parent's existing comments list, which the next refresh then redraws.
        parentComment.comments.add(subComment);

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onShareClicked(View view) {
        // The share button also closes an open report menu instead of sharing.
        if (reportMenu.getVisibility() == View.VISIBLE) {
            reportMenu.setVisibility(View.GONE);
        } else {
            // Sharing needs both share data from the article response and a logged-in user.
            if (shareBean != null && isLogin(this)) {
                setShareData(shareBean);
                onLastButtonClick(ShareDashLastBtnTypeEnum.Expose);
            }
        }
    }

    /**
     * 点击文章里的图片时跳转到图片列表
     */
    @Override
    public void onImageClick(String clickedImgUrl) {
        // Any missing level of the article data leaves the tap unhandled.
        if (detailPage == null || detailPage.info == null || detailPage.info.content == null || detailPage.info.content.pic_info == null)
            return;
        ArrayList<String> picUrls = new ArrayList<>();
        for (ArticlePicInfoBean info : detailPage.info.content.pic_info)
            picUrls.add(info.url);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("picUrls",picUrls);
        bundle.putString("clickedPicUrl", clickedImgUrl);
        // Passes the share bean along so the image viewer can share too; it is null when the
        // article had none.
        bundle.putSerializable("snsBean", shareBean);
        jumpActivity(MultiImageShowActivity.class, bundle, false);
    }


    /**
     * 广播接收器
     */
    class ExposeDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showReportMenu();
        }
    }

    /**
     * Forwards a "json" extra from a broadcast to the goods page's goTo function.
     */
    class ScrollToGoodsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("json");
            DebugLog.info("aaaaa", " receive scroll goods " + json);
            try {
                // JSONObject.quote wraps and escapes the text as a string literal; a missing extra
                // becomes the string "null" through String.valueOf.
                if (goodsWebView != null) {
                    DebugLog.info("aaaaa", " receive scroll goods web != null" + json);
                    // 以转义后的字符串字面量传入，防止脚本注入
                    goodsWebView.evaluateJavascript("javascript:goTo(''," + JSONObject.quote(String.valueOf(json)) + ")", null);
                    DebugLog.info("aaaaa", " receive scroll goods 1");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showReportMenu() {
        reportMenu.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the loading layout covering the page but replaces the spinner with the error layout
     * and its retry button.
     */
    private void showErrorState() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void renderArticle() {
        // GoodsWebView
        if (detailPage.info != null && !TextUtils.isEmpty(detailPage.info.goods_url)) {
            goodsWebView.setVisibility(View.VISIBLE);
            // The goods WebView is shown at once, but its URL loads only after a 1000 ms delay.
            goodsWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodsWebView.loadUrl(detailPage.info.goods_url);
                }
            }, 1000);
        } else {
            goodsWebView.setVisibility(View.GONE);
        }
        // 评论列表分页加载
        adapter = new ArticleDetailAdapter(this, items, this, this);
        recyclerView.setAdapter(adapter);
        // Page numbers from the helper go straight to loadComments; page 1 is requested explicitly
        // at the end of this method.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadComments(page);
            }
        }, pageSize, items);

        if (detailPage.info != null) {
            likeCountView.setText((detailPage.info.like_count > 99) ? "99+" : String.valueOf(detailPage.info.like_count));
            // A count of zero hides the label with INVISIBLE, which keeps its layout space.
            likeCountView.setVisibility((detailPage.info.like_count == 0) ? View.INVISIBLE : View.VISIBLE);

            // Only the string "1" marks the article as already liked.
            if (!TextUtils.isEmpty(detailPage.info.is_like) && detailPage.info.is_like.equals("1")) {
                liked = true;
                likeIcon.setImageResource(R.mipmap.d2);
            }


            topView = new BBSArticleDetailPageTopView(this);
            topView.setData(detailPage.info);
            topView.setFollowBtnClickListener(this);
            recyclerView.addHeaderView(topView);
            // topView is always the first header view, whatever mode the article uses.
            headerCount++;

            // 帖子根据后台 type 字段值，分为 h5 文章详情+数据列表 或者传统的 文字图片模式
            if (TextUtils.isEmpty(detailPage.info.type) || !detailPage.info.type.equals("0") || TextUtils.isEmpty(detailPage.info.h5_url)) {
                // type值不为0 或者 H5连接为空，传统文本模式

                // 文本和图片组装到 headerItems 即可
                if (detailPage.info.content != null) {
                    // Text comes before pictures, and picture rows follow the order of pic_info.
                    if (!TextUtils.isEmpty(detailPage.info.content.text)) {
                        headerItems.add(new Pair<>(ArticleItemType.BBSArticleTextItem, detailPage.info.content.text));
                    }
                    if (detailPage.info.content.pic_info != null) {
                        for (ArticlePicInfoBean pic : detailPage.info.content.pic_info) {
                            headerItems.add(new Pair<>(ArticleItemType.BBSArticlePicItem, pic));
                        }
                    }
                }
            } else {
                // H5 mode applies only when type is "0" and h5_url is non-empty; the page becomes
                // a second header view, and headerItems stays empty, so page 1 holds only the gap
                // and the comments.
                h5View = new BBSArticleDetailPageWebViewWithLoadingTipView(this);
                h5View.setData(detailPage.info.h5_url);
                h5WebView = h5View.getWebView();
                recyclerView.addHeaderView(h5View);
                headerCount++;
            }
        }


        // Comments are requested only after headerItems is filled, so page 1 can include the body
        // rows.
        loadComments(1);

        shareBean = detailPage.share;
        // Without share data the share button is hidden; otherwise the share tips, or the
        // inherited dialogContent when the tips are empty, become the dialog text.
        if (shareBean != null) {
            shareHelper.setSNSBean(shareBean);
            if (!TextUtils.isEmpty(shareBean.shareTips))
                setDialogText(null, shareBean.shareTips);
            else
                setDialogText(null, dialogContent);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    // 设置按钮的点击事件
    public void setClickListener() {

        // 分享
        shareButton.setOnClickListener((view) -> onShareClicked(view));

        // The like button first closes an open report menu; otherwise, for a logged-in user, it
        // likes once and ignores later taps.
        findViewById(R.id.T7).setOnClickListener((view) -> {
            if (reportMenu.getVisibility() == View.VISIBLE) {
                reportMenu.setVisibility(View.GONE);
            } else if (isLogin(ArticleDetailActivity.this)) {
                if (!liked) {
                    likeArticle();
                }
            }
        });

        // Tapping the input box only closes an open report menu.
        findViewById(R.id.b4).setOnClickListener((view) -> {
            if (reportMenu.getVisibility() == View.VISIBLE) {
                reportMenu.setVisibility(View.GONE);
            }
        });

        // The check icon's visibility is the selected state for each of the four reasons; removing
        // uses the same comma-prefixed label, so toggling off drops exactly the entry that was
        // added.
        findViewById(R.id.j7).setOnClickListener((view) -> {
            if (reportCheck1.getVisibility() == View.GONE) {
                reportTypes.add("," + reportOption1.getText().toString());
                reportCheck1.setVisibility(View.VISIBLE);
            } else {
                reportTypes.remove("," + reportOption1.getText().toString());
                reportCheck1.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.q7).setOnClickListener((view) -> {
            if (reportCheck2.getVisibility() == View.GONE) {
                reportTypes.add("," + reportOption2.getText().toString());
                reportCheck2.setVisibility(View.VISIBLE);
            } else {
                reportTypes.remove("," + reportOption2.getText().toString());
                reportCheck2.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.n7).setOnClickListener((view) -> {
            if (reportCheck3.getVisibility() == View.GONE) {
                reportTypes.add("," + reportOption3.getText().toString());
                reportCheck3.setVisibility(View.VISIBLE);
            } else {
                reportTypes.remove("," + reportOption3.getText().toString());
                reportCheck3.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.f7).setOnClickListener((view) -> {
            if (reportCheck4.getVisibility() == View.GONE) {
                reportTypes.add("," + reportOption4.getText().toString());
                reportCheck4.setVisibility(View.VISIBLE);
            } else {
                reportTypes.remove("," + reportOption4.getText().toString());
                reportCheck4.setVisibility(View.GONE);
            }
        });

        // A report needs at least one reason selected; with none, a message is shown and the menu
        // stays open.
        findViewById(R.id.m7).setOnClickListener((view) -> {
            if (reportTypes.size() > 0) {
                reportMenu.setVisibility(View.GONE);
                submitReport();
            } else {
                show(R.string.V8);
            }
        });

        sendButton.setOnClickListener((view) -> {
            // Sending requires login; the current box text goes to sendComment unchanged.
            if (isLogin(ArticleDetailActivity.this)) {
                sendComment(commentInput.getText().toString());
            }
        });

        // Tapping the menu's background closes it; the reason rows and the submit row have their
        // own listeners.
        reportMenu.setOnClickListener((view) -> {
            reportMenu.setVisibility(View.GONE);
        });

    }

}
