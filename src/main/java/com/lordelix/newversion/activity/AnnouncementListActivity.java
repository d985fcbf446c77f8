/*
 * Shows a paged list of announcements. onCreate sets up a title-bar menu whose first item opens
 * PersonalOrderActivity, then builds an adapter and a LoadMoreHelper that share one items list,
 * and finally requests page 1. Each loadPage call posts page_index and page_rows. The success or
 * failure callback records the outcome in the announcements and loaded fields. requestFinish then
 * turns the parsed announcements into (ItemType, bean) pairs and hands them to the helper, or
 * reports the page as failed. Later pages are requested through the helper's onPageLoad callback.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.AnnouncementAdapter;
import app.ui.AnnouncementItemListener;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.MenuItemClickListener;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.newversion.model.AnnouncementInfoBean;
import com.lordelix.newversion.model.AnnouncementListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 公告栏页面
* */
public class AnnouncementListActivity extends NetBaseAppCompatActivity implements AnnouncementItemListener {
    public CommonTitleBar titleBar;
    public LinearLayout emptyView;
    public LinearLayout loadingView;   //正在加载布局
    public AutoLoadMoreRecyclerView recyclerView;
    public ArrayList<AnnouncementInfoBean> announcements;  //公告列表
    public AnnouncementAdapter adapter;
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;

    /**
     * The same list instance is given to both the adapter and loadMoreHelper, so rows added
     * through the helper are the rows the adapter displays.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    /**
     * Sent as page_rows and also passed to the helper as its page size, so the two values stay
     * equal.
     */
    public int pageRows = 20;
    /**
     * Written by the latest success or failure callback and read in requestFinish. It is not reset
     * at the start of a request.
     */
    public boolean loaded = false; //是否可以显示列表了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j);
        //设置StatusBar
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.Wc);
        emptyView = (LinearLayout) findViewById(R.id.P4);
        loadingView = (LinearLayout) findViewById(R.id.yd);

        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4)));
        titleBar.setMenuItems(menuItems);

        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {
                // Only one menu item is added, so index 0 is the only position that has an action.
                if (position == 0) {
                    jumpActivity(PersonalOrderActivity.class, true);
                }
            }
        });

        adapter = new AnnouncementAdapter(this, items, this);
        loadMoreHelper = new LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                // The helper calls this with the number of the page it needs next.
                loadPage(page);
            }
        }, pageRows, items);

        recyclerView.setAdapter(adapter);

        loadPage(1);
    }

    /*
    * 加载数据
    * */
    public final void loadPage(final int page) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page_index", String.valueOf(page));
        hashMap.put("page_rows", String.valueOf(pageRows));

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "notice_list_new", new RequestCallback() {

            @Override
            public void successCallBack(String json) {
                DebugLog.info("json", json);
                AnnouncementListBean listBean = new Gson().fromJson(json, AnnouncementListBean.class);
                // When Gson returns null, announcements keeps the value it already held.
                if (listBean != null) {
                    announcements = listBean.listdata;
                }
                // loaded is cleared on failure, so requestFinish takes the loadSuccess path only
                // after a successful response.
                loaded = true;
            }

            @Override
            public void requestFailure(String error) {
                // Shows the error text to the user, and loaded goes false so requestFinish reports
                // this page as failed.
                show(error);
                loaded = false;
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // An offline request is reported to the helper as a failed page.
                loadMoreHelper.onPageLoadFailed(page);
            }

            @Override
            public void requestFinish() {
                super.requestFinish();

                if (page == 1) {
                    // The full-screen loading layout covers only the first page. Later pages do
                    // not touch it.
                    loadingView.setVisibility(View.GONE);

                    if (loaded) {
                        // The empty layout is attached only after a successful first page, so a
                        // failed first load does not show it as "no data".
                        recyclerView.setEmptyView(emptyView);
                    }
                }

                // load more or update
                if (loaded) {
                    // This local list shadows the items field and holds only the rows of this
                    // page, which the helper then merges in.
                    List<Pair<ItemType, Object>> items = new ArrayList<>();
                    // A null announcement list yields an empty page, which is still handed to the
                    // helper as loaded.
                    if (announcements != null) {
                        for (AnnouncementInfoBean card : announcements) {
                            items.add(new Pair<>(ItemType.AnnouncementItemView, card));
                        }
                    }
                    loadMoreHelper.onPageLoaded(page, items);
                } else {
                    loadMoreHelper.onPageLoadFailed(page);
                }
            }
        }, hashMap);

    }

    @Override
    public void onAnnouncementClick(AnnouncementInfoBean bean) {
        // Only redraws every row. The clicked bean is not used here.
        adapter.notifyDataSetChanged();
    }
}
