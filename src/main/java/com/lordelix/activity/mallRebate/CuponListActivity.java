/*
 * Shows a paged list of coupons: onCreate hands one shared list to both the display adapter and
 * the paging listener, then fires the first footer click, and loadPage posts a page request whose
 * response is handled by a CuponListCallback bound to this activity.
 */
package com.lordelix.activity.mallRebate;

import android.os.Bundle;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.mallrebate.CouponAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.mallRebate.CuponBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.Constant;

/**
 * 优惠券列表
 */
public class CuponListActivity extends NetBaseActivity {
    public static final String TAG = CuponListActivity.class.getSimpleName();

    @ViewInject(R.id.listView)
    private XListView couponListView;

    CouponAdapter adapter;
    ArrayList<CuponBean> coupons=new ArrayList<CuponBean>();
    ListPager<CuponBean> pageListener;
    private int pageSize=10;
    boolean loading=false;
    @ViewInject(R.id.numText)
    TextView numView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        this.title = getResources().getString(R.string.cupon);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cupon_list);
        ViewUtils.inject(this);

        // This new list replaces the field's initial one, and the adapter and pager below are
        // given this same instance so both see the same entries.
        coupons = new ArrayList<>();

        adapter = new CouponAdapter(this, coupons);
        couponListView.setPullLoadEnable(true);
        pageListener=new CuponListAdapter(this,coupons,couponListView,pageSize);
        couponListView.setXListViewListener(pageListener);
        couponListView.setAdapter(adapter);
        // Clicks the footer from code right after setup, running its click handling without user
        // input.
        couponListView.getFooterView().performClick();
    }

    /**
     * page_rows uses the same pageSize passed to the pager, so with 10 each request asks for
     * exactly the page size the pager was built with.
     */
    final void loadPage(int pageIndex) {
        Map<String,String> param=new HashMap<String,String>();
        param.put("page_index",String.valueOf(pageIndex));
        param.put("page_rows",String.valueOf(pageSize));
        param.put("do_search","1");
        NetRequest.post(this, Constant.getPublicServiceUrl() + "coupon_list",
                new CuponListCallback(this), param);
    }

}
