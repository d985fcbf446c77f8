/*
 * Shows a paged list of videos from the course_list service. LoadMoreHelper drives paging: it is
 * built over the recycler view, the adapter and the shared items list, and it asks for further
 * pages through onPageLoad, which calls loadPage. loadPage posts one request per page and reports
 * back to the helper with onPageLoaded or onPageLoadFailed. The dataLoaded flag carries the parse
 * result from the success callback into requestFinish.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.util.Pair;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.superRebate.VideoInfoBean;
import com.lordelix.model.superRebate.VideoListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;
import app.ui.VideoListAdapter;

/**
 * 视频
 */
public class VideoListActivity extends NetBaseAppCompatActivity {

    /**
     * 标题栏
     */
    public CommonTitleBar titleBar;

    /**
     * 加载助手
     */
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pageLoader;


    /**
     * 列表组件
     */
    public AutoLoadMoreRecyclerView recyclerView;

    /**
     * 每页条数
     */
    public int pageSize = 20;

    /**
     * 回调数据
     */
    public VideoListBean videoListBean;

    /**
     * 加载完成标志位
     */
    public boolean dataLoaded = false;

    /**
     * 适配器
     */
    public VideoListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_activity_video_list);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.activity_video_list_title);
        ArrayList<CommonTitleBarMenuItem> menu = new ArrayList<>();
        menu.add(new CommonTitleBarMenuItem(R.mipmap.title_bar_menu_order, getString(R.string.title_bar_menu_order)));
        titleBar.setMenuItems(menu);
        titleBar.setTitleBarMenuItemClickListener(this::onTitleMenuClicked);
        recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.activity_video_list_recycler_view);
        // items is initialized at its declaration, so it is non-null here. The adapter and
        // pageLoader share this same list instance.
        adapter = new VideoListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        //加载助手配置
        pageLoader = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        }, pageSize, items);
        //起始加载
        loadPage(1);
    }

    /**
     * 标题栏右侧菜单映射操作
     *
     * @param position 位置
     */
    private void onTitleMenuClicked(int position) {
        // Position 0 is the single orders item added in onCreate.
        switch (position) {
            case 0:
                jumpActivity(PersonalOrderActivity.class, true);
                break;
            default:
                break;
        }
    }


    /**
     * 数据源
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();


    /**
     * 加载分页
     */
    public final void loadPage(int page) {
        // 请求数据
        dataLoaded = false;
        // For example, page 3 is sent as page_index "3" with page_rows "20".
        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageSize));
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "course_list", new RequestCallback() {
            @Override
            public void successCallBack(String data) {
                // A null parse leaves dataLoaded false, which requestFinish then reports as a
                // failed page.
                videoListBean = new Gson().fromJson(data, VideoListBean.class);
                if (videoListBean != null) {
                    dataLoaded = true;
                }
            }

            @Override
            public void requestFinish() {
                // Relies on requestFinish running after successCallBack, and decides the page
                // outcome from dataLoaded alone.
                super.requestFinish();
                //加载无数据
                if (!dataLoaded) {
                    pageLoader.onPageLoadFailed(page);
                    return;
                }
                //加载有数据
                List<Pair<ItemType, Object>> videoInfoList = new ArrayList<>();
                // Each video is tagged VideoViewItem so the adapter can choose its row type.
                for (VideoInfoBean videoInfoBean : videoListBean.listdata) {
                    videoInfoList.add(new Pair(ItemType.VideoViewItem, videoInfoBean));
                }
                pageLoader.onPageLoaded(page, videoInfoList);
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // Being offline also reports the page as failed to the helper.
                pageLoader.onPageLoadFailed(page);
            }

            @Override
            public void requestFailure(String info) {
                // Does not call super and only keeps the flag false, leaving the failure report to
                // requestFinish.
                dataLoaded = false;
            }
        }, map);
    }
}
