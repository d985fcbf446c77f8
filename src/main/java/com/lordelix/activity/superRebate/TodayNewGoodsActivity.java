/*
 * Lists today's new goods in a paging list. initList wires a NinePointNineAdapter and a
 * GoodsListAdapter pager to one shared list, and loadPage posts the page request to the "super"
 * service with GoodsListCallback handling the reply. onCreate also stores the current time, in
 * seconds, under todayNewGoodsClickTime. The options menu handles back, home page and customer
 * service.
 */
package com.lordelix.activity.superRebate;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.adapter.ninepointnine.NinePointNineAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

/**
 * 今日新品界面
 */
public class TodayNewGoodsActivity extends NetBaseActivity  {
    public static final String CLASS_NAME = TodayNewGoodsActivity.class.getSimpleName();

    @ViewInject(R.id.listView)
    XListViewWithOutFoot listView;
    @ViewInject(R.id.emptyView)
    TextView emptyView;

    NinePointNineAdapter adapter;
    FootPager<NinePointNineBean> loader;
    /**
     * Created in initList and shared by the adapter and the pager, so both see the same rows.
     */
    ArrayList<NinePointNineBean> goodsList;
    SuperRebateTypeAndGoodsListBean goodsData;
    /**
     * Page size, sent as page_rows and also given to the pager.
     */
    private int pageRows = 10;

    boolean requestSucceeded = false;


    private boolean scrollListenerCleared = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        title = getResources().getString(R.string.todayNewGoods);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_today_new_goods);
        ViewUtils.inject(this);

        getOverflowMenu();
        // Milliseconds are divided down to whole seconds and stored as a string; 1234567890123 ms
        // gives "1234567890".
        String currentTime = String.valueOf((int) (System.currentTimeMillis() / 1000));
        PrefsUtil.putString("todayNewGoodsClickTime", currentTime);
        if (this.scrollListenerCleared) {
            listView.setOnScrollListener(null);
            this.scrollListenerCleared = false;
        }
        initList();
    }

    public void initList() {
        goodsList = new ArrayList<NinePointNineBean>();
        adapter = new NinePointNineAdapter(this, goodsList);
        // The loader is registered as the list's XListView listener, so pull-to-load events reach
        // the pager.
        listView.setPullLoadEnable(true);
        loader = new GoodsListAdapter(this, this, goodsList, listView, pageRows);
        listView.setXListViewListener(loader);
        listView.setAdapter(adapter);

    }

    public void loadPage(int pageIndex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        // is_today=1 limits the request to today's goods; page_index is sent exactly as the pager
        // gives it.
        map.put("is_today", "1");
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_rows", String.valueOf(pageRows));
        NetRequest.post(this, Constant.getPublicServiceUrl() + "super", new GoodsListCallback(this), map);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    /**
     * Returns true for every item, including ones it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //对当前动作所对应的图标进行判断
        switch (item.getItemId()) {
            //点击返回键触发的动作
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.goHomePage:
                jumpActivity(MainActivityGroup.class, false);
                break;
            case R.id.contactService:
                jumpToMyService(null);
                break;
            default:
                break;
        }
        return true;
    }



}
