/*
 * Shows the rebate withdrawal history as a paged list with pull loading. onCreate sets the title
 * before super.onCreate, inflates the layout, injects views and calls initList. initList connects
 * a WithdrawHistoryAdapter and a RebateWithdrawListAdapter pager to the same withdrawList. The
 * pager gets this activity, the list, the list view and pageSize. loadPage posts one page request
 * to the member service's withdraw_list endpoint, and RebateWithdrawCallback receives the result.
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
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.RebateWithDraw;
import com.lordelix.model.personalCenter.WithdrawBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class RebateWithdrawActivity extends NetBaseActivity {

    public static final String TAG = RebateWithdrawActivity.class.getSimpleName();

    @ViewInject(R.id.witdrawView)
    XListViewWithOutFoot listView;

    @ViewInject(R.id.emptyView)
    TextView emptyView;

    WithdrawHistoryAdapter adapter;
    RebateWithDraw rebateData;
    ArrayList<WithdrawBean> withdrawList = new ArrayList<>();

    /**
     * Rows per page. It is sent as page_rows and also given to the pager, so both use the same
     * page length.
     */
    private int pageSize = 10;

    FootPager<WithdrawBean> listener;
    boolean loadPending = false;
    private boolean scrollListenerActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // title is set before super.onCreate so it is in place while the base class's onCreate
        // runs.
        title = getResources().getString(R.string.rebateWithdrawHistory);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rebate_withdraw);

        // ViewUtils.inject fills the @ViewInject fields. It must follow setContentView and come
        // before any use of listView or emptyView.
        ViewUtils.inject(this);

        getOverflowMenu();

        if(scrollListenerActive){
            listView.setOnScrollListener(null);
            scrollListenerActive = false;
        }
        initList();
    }


    public void initList() {
        // A new list replaces the field's initial one. The same instance goes to both the adapter
        // and the pager, so they work on one set of rows.
        withdrawList = new ArrayList<WithdrawBean>();
        adapter = new WithdrawHistoryAdapter(this, withdrawList);

        listView.setPullLoadEnable(true);

        listener = new RebateWithdrawListAdapter(this, this, withdrawList, listView, pageSize);
        // The pager is registered as the list view's listener, so pull-load events reach it rather
        // than this activity.
        listView.setXListViewListener(listener);
        listView.setAdapter(adapter);
    }


    public void loadPage(int page){

        HashMap<String,String> params = new HashMap<>();

        params.put("device_type","app");
        params.put("from_type","rebate");
        // Example: page 2 sends page_index=2 and page_rows=10, together with device_type=app and
        // from_type=rebate.
        params.put("page_index",String.valueOf(page));
        params.put("page_rows",String.valueOf(pageSize));

        NetRequest.post(this, Constant.getMemberServiceUrl()+"withdraw_list",new RebateWithdrawCallback(this),params);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, goHomePage opens MainActivity and contactService opens customer
        // service. Every item, including unknown ones, is reported as handled by returning true.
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
            default:
                break;
        }

        return true;
    }
}
