/*
 * Shows footprint records in a paged, pull-to-load list. initListView links the list view to a
 * FootPrintAdapter over the shared footPrints list and to a FootPrintPager as its listener.
 * loadFootPrints posts one page request with page_index and page_rows and hands the result to
 * FootPrintListCallback. The options menu offers back, home and customer service.
 */
package com.lordelix.activity.taobaoRebate;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.footprint.FootPrintAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.taobaoRebate.FootPrintBean;
import com.lordelix.model.taobaoRebate.FootPrintListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.Constant;

public class MyFootPrintActivity extends NetBaseActivity {

    @ViewInject(R.id.listView)
    private XListViewWithOutFoot listView;

    FootPager<FootPrintBean> listController;
    FootPrintAdapter adapter;
    FootPrintListBean listBean;

    /**
     * Shared by the adapter and the pager, so both work on the same rows; it starts empty.
     */
    ArrayList<FootPrintBean> footPrints = new ArrayList<>();

    /**
     * Sent as page_rows and also given to the pager, so both use the same rows per page, here 10.
     */
    private int pageSize = 10;
    /**
     * Starts false; nothing in this class changes it.
     */
    boolean requestSucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.myFootPrint);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot_print);
        ViewUtils.inject(this);
        initListView();

    }

    public void initListView() {
        adapter = new FootPrintAdapter(this, footPrints);
        // Pull-up loading is turned on before the pager is attached as the listener.
        listView.setPullLoadEnable(true);
        // MyFootPrintActivity.this and this are the same instance, passed once as owner and once
        // as context.
        listController = new FootPrintPager(MyFootPrintActivity.this, this, footPrints, listView, pageSize);
        listView.setXListViewListener(listController);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.goHomePage:
                jumpActivity(MainActivityGroup.class, false);
                break;
            case R.id.contactService:
                //联系客服
                jumpToMyService(null);
                break;
            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    final void loadFootPrints(int index) {
        Map<String, String> params = new HashMap<>();
        // Example: index 2 sends page_index=2 with page_rows=10.
        params.put("page_index", String.valueOf(index));
        params.put("page_rows", String.valueOf(pageSize));
        NetRequest.post(
                this,
                Constant.getMemberServiceUrl() + "taobao_s8_log",
                new FootPrintListCallback(this),
                params);
    }
}
