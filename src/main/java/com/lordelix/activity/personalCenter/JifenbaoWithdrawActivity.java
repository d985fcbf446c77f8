/*
 * Shows a paged history of withdrawal records fetched from the member service's
 * jifenbao_withdraw_list endpoint. onCreate inflates the layout and injects the annotated views,
 * then wires the list: one list instance goes to both the adapter and a JifenbaoWithdrawPager,
 * which is registered as the list view's listener. loadPage posts a request for one page, and
 * JifenbaoWithdrawCallback receives the response asynchronously.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.adapter.personal.JifenbaoWithdrawAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.JifenbaoWithdraw;
import com.lordelix.model.personalCenter.JifenbaoWithdrawBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

/**
 * 积分宝提现历史
 *
 */
public class JifenbaoWithdrawActivity extends NetBaseActivity {

    public static final String TAG = JifenbaoWithdrawActivity.class.getSimpleName();

    JifenbaoWithdraw withdraw;

    ArrayList<JifenbaoWithdrawBean> withdrawList = new ArrayList<JifenbaoWithdrawBean>();

    @ViewInject(value = R.id.witdrawView)
    XListViewWithOutFoot withdrawListView;

    @ViewInject(R.id.emptyView)
    TextView emptyView;

    FootPager<JifenbaoWithdrawBean> xListViewListener;

    JifenbaoWithdrawAdapter adapter;

    /**
     * Page size sent as page_rows and also passed to the pager, so the request and the pager use
     * the same value of 10.
     */
    private int pageRows = 10;

    boolean isLoading = false;

    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class setup
        // runs.
        title = getResources().getString(R.string.jifenbaoWithdrawHistory);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenbao_withdraw);
        // Injection has to follow setContentView so the annotated views can be found, and has to
        // precede initList, which dereferences withdrawListView.
        ViewUtils.inject(this);
        getOverflowMenu();
        initList();
    }

    public void initList() {
        // A fresh list replaces the field, and this same instance is then passed to both the
        // adapter and the pager.
        withdrawList = new ArrayList<JifenbaoWithdrawBean>();
        adapter = new JifenbaoWithdrawAdapter(this, withdrawList);
        withdrawListView.setPullLoadEnable(true);
        xListViewListener = new JifenbaoWithdrawPager(this, this, withdrawList, withdrawListView, pageRows);
        withdrawListView.setXListViewListener(xListViewListener);
        withdrawListView.setAdapter(adapter);
    }

    public void loadPage(int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_type", "app");
        // Both values go as strings; for example loadPage(3) posts page_index "3" with page_rows
        // "10".
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_rows", String.valueOf(pageRows));
        NetRequest.post(this, Constant.getMemberServiceUrl() + "jifenbao_withdraw_list",new JifenbaoWithdrawCallback( this), params);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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
                jumpActivity(MainActivity.class, false);
                break;
            case R.id.contactService:
                jumpToMyService(null);
                break;
        }
        // Returns true for every item, including ids not matched by any case above.
        return true;
    }

}
