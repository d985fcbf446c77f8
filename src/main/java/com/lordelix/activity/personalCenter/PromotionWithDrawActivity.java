/*
 * Shows the promotion withdrawal history as a list that pages in more rows when pulled. onCreate
 * sets the title, inflates the layout, injects the annotated views and then calls initList, which
 * hands one shared withdrawItems list to both a WithdrawHistoryAdapter and a
 * PromotionWithDrawAdapter pager registered as the list's listener. loadWithdrawPage posts a paged
 * request to the member service's withdraw_list endpoint, and a PromotionWithDrawCallback handles
 * the reply. The options menu covers back, main-page and customer-service actions.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.adapter.personal.WithdrawHistoryAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.RebateWithDraw;
import com.lordelix.model.personalCenter.WithdrawBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

/**
 * 个人中心 - 推广提现记录
 * 包含：提现记录获取
 */
public class PromotionWithDrawActivity extends NetBaseActivity {
    /**
     * ==============================================================================================
     *
     * 生命周期 - 初始化
     *
     * ==============================================================================================
     */
    public static final String TAG = PromotionWithDrawActivity.class.getSimpleName();

    @ViewInject(R.id.emptyView)
    TextView emptyView;                             //空页面View

    @ViewInject(R.id.witdrawView)
    XListViewWithOutFoot withdrawListView;          //提现List

    FootPager<WithdrawBean> withdrawListener;

    WithdrawHistoryAdapter withdrawAdapter;         //提现Adapter

    RebateWithDraw rebateData;                      //提现数据

    ArrayList<WithdrawBean> withdrawItems = new ArrayList<>();
    /**
     * Used both as the pager's page size and as the page_rows request parameter, so each request
     * asks for as many rows as the pager expects per page, for example 10.
     */
    private int pageSize = 10;         //每页条数

    boolean isLoading = false;

    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base activity already has this title while it
        // runs its own creation.
        title = getResources().getString(R.string.promotionWithdrawHistory);
        super.onCreate(savedInstanceState);
        // Must come before ViewUtils.inject, because injection looks up emptyView and
        // withdrawListView by id in this inflated layout; without it those fields would not be
        // bound.
        setContentView(R.layout.activity_promotion_with_draw);

        //ViewUtils初始化
        ViewUtils.inject(this);

        //溢出菜单
        getOverflowMenu();

        //加载提现List
        initList();
    }

    public void initList() {

        // A new list is made here and passed to both the adapter and the pager, so both hold the
        // same list object.
        withdrawItems = new ArrayList<>();

        withdrawAdapter = new WithdrawHistoryAdapter(this, withdrawItems);                       //提现适配器

        // Turns on pull-up loading so the list can ask its listener for further pages.
        withdrawListView.setPullLoadEnable(true);

        withdrawListener = new PromotionWithDrawAdapter(this, this, withdrawItems, withdrawListView, pageSize);
        withdrawListView.setXListViewListener(withdrawListener);

        withdrawListView.setAdapter(withdrawAdapter);                  //列表适配器
    }
    /**
     * ==============================================================================================
     *
     * 网络请求 - 部分
     *
     * 操作：提现记录请求
     *
     * ==============================================================================================
     */

    /**
     * 网络请求
     */
    public void loadWithdrawPage(int pageIndex) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_type", "app");
        //来源
        params.put("from_type", "promotion");
        //分页
        params.put("page_index", pageIndex + "");
        params.put("page_rows", pageSize + "");
        // The callback is built with this activity, so the reply is handled against the current
        // screen.
        NetRequest.post(this, Constant.getMemberServiceUrl() + "withdraw_list", new PromotionWithDrawCallback(PromotionWithDrawActivity.this),params);
    }



    /**
     * ==============================================================================================
     *
     * 功能 - 部分
     *
     *
     * 功能1：顶部菜单
     *
     * ==============================================================================================
     */

    /**
     * 功能1：顶部菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.goHomePage:
                jumpActivity(MainActivity.class, false); // 跳转到主页
                break;
            case R.id.contactService:
                // 跳转到我的客服
                jumpToMyService(null);
                break;

        }
        // Returns true for every item, including ids that match no case, so the menu treats every
        // selection as handled.
        return true;
    }

}
