/*
 * Shows one user's profile page: a header with the user's info, then that user's posts in a list
 * that loads more pages as it scrolls. The user id comes from the launching intent's "id" extra,
 * and the activity closes at once if it is empty. loadPage posts page_index, page_rows and uid to
 * the bbs_user_zone service and parses the reply into PersonPageBean. On completion it turns the
 * reply into (item type, object) pairs and passes them to LoadMoreHelper, which fills the list the
 * adapter also reads. A scroll listener fades the orange top bar in as the header scrolls away,
 * and toggleFollow updates the follow button and fan count after a follow request succeeds.
 */
package com.lordelix.newversion.activity.bbs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import app.ui.LoadMoreHelper;
import app.ui.StatusBarUtil;
import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.BaseHttpCallback;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import app.ui.DensityUtil;
import com.lordelix.base.util.DebugLog;
import app.ui.ToastUtil;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.adapter.bbs.PostListAdapter;
import com.lordelix.newversion.adapter.bbs.PersonPageTopInfoViewHolder.FollowClickListener;
import com.lordelix.newversion.model.bbs.BBSBrifeInfoBean;
import com.lordelix.newversion.model.bbs.PersonPageBean;
import com.lordelix.newversion.model.bbs.PersonPageTopInfoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人主页
 */
public class PersonPageActivity extends NetBaseAppCompatActivity implements FollowClickListener{
    private RelativeLayout topBar;
    private TextView nameView;
    private AutoLoadMoreRecyclerView recyclerView;
    private CircleImageView avatarView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView likeCountView;
    private TextView articleCountView;
    private RelativeLayout emptyLayout;
    private TextView infoView;
    private LinearLayout bottomLayout;
    /**
     * Calls loadPage for each page it wants and receives each result through onPageLoaded or
     * onPageLoadFailed; it is built around the same items list as postAdapter.
     */
    private LoadMoreHelper<AutoLoadMoreRecyclerView,Pair<ArticleItemType,Object>> loadMoreHelper;
    private LinearLayout loadingLayout;
    private PostListAdapter postAdapter;
    /**
     * The single backing list shared by postAdapter and loadMoreHelper, so rows the helper adds
     * are the rows the adapter shows.
     */
    private List<Pair<ArticleItemType,Object>> items = new ArrayList<>();
    private String userId;
    /**
     * Sent to the server as page_rows and given to loadMoreHelper as its page size.
     */
    private int pageSize = 10;

    private PersonPageBean pageBean;
    private PersonPageTopInfoBean topInfo;
    private boolean dataLoaded;
    /**
     * Running total of every dy the list has reported, in pixels; it is never reset, so it tracks
     * the list's offset from the top.
     */
    private long scrollY;
    /**
     * Header height in pixels (279dp), the scroll distance over which the top bar goes from
     * transparent to opaque.
     */
    private int headerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.V0);
        StatusBarUtil.applyTransparentStatusBar(this);
        topBar = findViewById(R.id.Sv);

        nameView = findViewById(R.id.Nv);
        recyclerView = findViewById(R.id.ze);
        avatarView = findViewById(R.id.xa);
        followCountView = findViewById(R.id.Q7);
        fansCountView = findViewById(R.id.R7);
        likeCountView = findViewById(R.id.S7);
        articleCountView = findViewById(R.id.kj);
        emptyLayout = findViewById(R.id.Zo);
        infoView = findViewById(R.id.Xo);
        bottomLayout = findViewById(R.id.I6);
        loadingLayout = findViewById(R.id.Ye);

        userId = getIntent().getStringExtra("id");
        // Without an id there is nothing to request, so a message is shown and the activity
        // finishes before the adapter, helper or first request are set up.
        if (TextUtils.isEmpty(userId)){
            show(R.string.g2);
            finish();
            return;
        }

        postAdapter = new PostListAdapter(this,items,this);
        recyclerView.setAdapter(postAdapter);
        loadMoreHelper = new LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ArticleItemType, Object>>(recyclerView, postAdapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        },pageSize, items);

        headerHeight = DensityUtil.dipToPx(this,279.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Adds the scroll delta, which is negative when the list scrolls back up.
                scrollY = scrollY + dy;
                // 随滚动距离逐渐显示标题栏背景色
                if (scrollY >= 0 && scrollY <= headerHeight){
                    // Alpha rises linearly with scroll distance; e.g. with headerHeight 837px
                    // (279dp at density 3) and scrollY 418, 418*255/837 ≈ 127.4, cast to 127, so
                    // about half opaque.
                    float pct = (float)scrollY*255/(float)headerHeight;
                    topBar.setBackgroundColor(Color.argb((int)pct, 255,153,0));
                }else if (scrollY < 0){
                    topBar.setBackgroundColor(Color.argb(0, 255,153,0));
                }else {
                    topBar.setBackgroundColor(Color.argb(255, 255,153,0));
                }
            }
        });

        // The first page also supplies the header item, so it is requested straight away rather
        // than waiting for loadMoreHelper.
        loadPage(1);

        findViewById(R.id.g1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadPage(int page){
        // Reset before each request so requestFinish only builds rows when this request's
        // successCallBack parsed a non-null bean.
        dataLoaded = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index",String.valueOf(page));
        map.put("page_rows",String.valueOf(pageSize));
        map.put("uid",userId);
        HttpClient.request(this, Constant.getPublicServiceUrl()+"bbs_user_zone", new HttpCallback() {
            @Override
            public void successCallBack(String result) {
                DebugLog.info("json",result);
                pageBean = new Gson().fromJson(result, PersonPageBean.class);
                if (pageBean != null){
                    dataLoaded = true;
                }
            }

            @Override
            public void requestFailure(String error) {
                PersonPageActivity.this.show(error);
                dataLoaded = false;
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // Tells loadMoreHelper this page failed so it can deal with that page.
                loadMoreHelper.onPageLoadFailed(page);
            }

            @Override
            public void requestFinish() {
                // Runs after success or failure, so it is where the loading overlay goes away and
                // rows are built from the dataLoaded flag.
                loadingLayout.setVisibility(View.GONE);
                if (dataLoaded){
                    List<Pair<ArticleItemType, Object>> list = new ArrayList<>();
                    if (page == 1){
                        // Only page 1 carries the user header; it is added as the first row even
                        // when user_info is null.
                        topInfo = pageBean.user_info;
                        if (topInfo != null){
                            nameView.setText(topInfo.user_name);
                            // Lets the header item know whether this user has any posts, judged
                            // from page 1's post_list.
                            topInfo.hasArticles = pageBean.post_list != null && !pageBean.post_list.isEmpty();
                        }
                        list.add(new Pair<ArticleItemType, Object>(ArticleItemType.BBSPersonPageTopInfoItem,topInfo));
                    }
                    if (pageBean.post_list != null){
                        for (BBSBrifeInfoBean bean:pageBean.post_list) {
                            Pair<ArticleItemType, Object> pair;
                            // list_type picks the row layout: "1" text over picture, "2" text left
                            // picture right, "3" text over three pictures, any other value text
                            // only.
                            if (bean.list_type.equals("1")){
                                pair = new Pair<ArticleItemType, Object>(ArticleItemType.BBSTextTopPicBottomPostedItem,bean);
                            }else if (bean.list_type.equals("2")){
                                pair = new Pair<ArticleItemType, Object>(ArticleItemType.BBSTextLeftPicRightPostedItem,bean);
                            }else if(bean.list_type.equals("3")) {
                                pair = new Pair<ArticleItemType, Object>(ArticleItemType.BBSTextTopThreePicBottomPostedItem,bean);
                            }else {
                                pair = new Pair<ArticleItemType, Object>(ArticleItemType.BBSTextOnlyPostedItem,bean);
                            }
                            list.add(pair);
                        }
                    }
                    // Passes the page number and its rows, which may be empty, to loadMoreHelper,
                    // which adds them to items.
                    loadMoreHelper.onPageLoaded(page,list);
                    if (page == 1){
                        // Scrolls the list by one pixel so the scroll listener runs and sets the
                        // top bar colour from scrollY once page 1 is shown.
                        recyclerView.scrollBy(0,1);
                    }
                }else {
                    // A failed first page has no header to show, so the empty layout is shown
                    // instead; later pages are reported to loadMoreHelper.
                    if (page == 1){
                        emptyLayout.setVisibility(View.VISIBLE);
                    }else {
                        loadMoreHelper.onPageLoadFailed(page);
                    }
                }
            }
        },map);
    }

    /**
     * Sends a follow request for this page's user, with the same call whichever state the button
     * shows. Nothing is sent when isLogin returns false.
     */
    @Override
    public void toggleFollow(TextView followBtn, TextView fansCountView) {
        if (isLogin(this)){
            HashMap<String, String> map = new HashMap<>();
            map.put("uid",userId);
            HttpClient.request(this, Constant.getMemberServiceUrl()+"bbs_follow_member", new BaseHttpCallback(this) {
                @Override
                public void successCallBack(String result) {
                    ToastUtil.showToast(R.string.i9);
                    // The button text before the change sets the direction: if it shows
                    // R.string.n3 the count after the "粉丝 " prefix goes up by one, otherwise down;
                    // e.g. "粉丝 12" becomes "粉丝 13".
                    fansCountView.setText("粉丝 "+(followBtn.getText().toString().equals(PersonPageActivity.this.getString(R.string.n3))?(Integer.parseInt(fansCountView.getText().toString().replace("粉丝 ",""))+1) : (Integer.parseInt(fansCountView.getText().toString().replace("粉丝 ",""))-1) ) );
                    // Swaps the label between R.string.n3 and R.string.r3, so the next success
                    // reverses the count change.
                    followBtn.setText(followBtn.getText().toString().equals(PersonPageActivity.this.getString(R.string.n3))?R.string.r3:R.string.n3);
                }
            },map);
        }
    }
}
