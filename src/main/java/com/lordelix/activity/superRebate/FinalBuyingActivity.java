/*
 * Shows a paged list of NinePointNineBean items, titled by the finalBuying string and fed by
 * requests that carry the is_last flag. onCreate injects the annotated views, records the open
 * time in preferences and calls initList. initList gives one shared ArrayList to both a
 * PanicBuyingAdapter and a FinalBuyingLoadMore listener attached to the list view. loadPage posts
 * one page request, and its reply goes to a FinalBuyingRequestCallback. The options menu offers
 * back, home and customer-service actions.
 */
package com.lordelix.activity.superRebate;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.adapter.superRebate.PanicBuyingAdapter;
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

public class FinalBuyingActivity extends NetBaseActivity {

    public static final String TAG = FinalBuyingActivity.class.getSimpleName();

    @ViewInject(R.id.listView)
    XListViewWithOutFoot listView;
    @ViewInject(R.id.emptyView)
    TextView emptyView;

    PanicBuyingAdapter adapter;
    FootPager<NinePointNineBean> listLoadListener;
    ArrayList<NinePointNineBean> items;
    SuperRebateTypeAndGoodsListBean listBean;

    /**
     * Sent as page_rows in every request and also passed to the load-more listener, so both sides
     * use the same page size.
     */
    private int pageSize = 10; // 每页多少条数据

    boolean requestSucceeded = false;
    private boolean scrollListenerCleared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the title is already set while the base class runs
        // its own onCreate.
        title = getResources().getString(R.string.finalBuying);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_buying);
        // Must run after setContentView: it fills the @ViewInject fields from the inflated layout,
        // and initList below depends on listView being set.
        ViewUtils.inject(this);
        getOverflowMenu();

        // Stores the open time in whole seconds as a string; for example, 1700000000123 ms becomes
        // "1700000000".
        PrefsUtil.putString("finalBuyingClickTime", String.valueOf((int) (System.currentTimeMillis() / 1000)));

        if (scrollListenerCleared) {
            listView.setOnScrollListener(null);
            scrollListenerCleared = false;
        }
        initList();
    }

    public void initList() {
        // The adapter and the load-more listener both receive this same list instance, so it must
        // exist before either one is built.
        items = new ArrayList<NinePointNineBean>();
        adapter = new PanicBuyingAdapter(this, items);
        // Tags the adapter with this screen's name, so it can tell this list apart from the other
        // screens that use PanicBuyingAdapter.
        adapter.setSourceType("FinalBuyingActivity");
        listView.setPullLoadEnable(true);
        listLoadListener = new FinalBuyingLoadMore(this,
                FinalBuyingActivity.this, items, listView, pageSize);
        listView.setXListViewListener(listLoadListener);
        listView.setAdapter(adapter);
    }

    public void loadPage(int pageIndex) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("device_type", "app");
        // Apart from the callback class, is_last=1 is the only parameter that differs from the
        // tomorrow-notice request; for example, pageIndex 3 sends page_index=3 and page_rows=10.
        param.put("is_last", "1");
        param.put("page_index", String.valueOf(pageIndex));
        param.put("page_rows", String.valueOf(pageSize));
        NetRequest.post(this, Constant.getPublicServiceUrl() + "super",
                new FinalBuyingRequestCallback(this), param);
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
                this.onBackPressed();
                break;
            case R.id.goHomePage:
                jumpActivity(MainActivityGroup.class, false);
                break;
            case R.id.contactService:
                jumpToMyService(null);
                break;
        }

        // Returns true for every item, including ids not matched above, so the selection is always
        // reported as handled.
        return true;
    }
}
