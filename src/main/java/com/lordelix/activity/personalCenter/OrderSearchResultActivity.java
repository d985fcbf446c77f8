/*
 * Lists the orders that match a keyword passed in the "keyWord" intent extra, loading them in
 * pages into an XListView. initView finds the views and reads the keyword. loadData then builds a
 * list adapter and a ListPager and taps the list footer. Each page request posts to order_list.
 * Its callbacks set orderList and loadSuccess, and requestFinish passes both to
 * pagedAdapter.onDataLoaded. Tapping a row opens DetailOrderActivity with that row's
 * OrderItemBean.
 */
package com.lordelix.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.personalCenter.MyOrder;
import com.lordelix.model.personalCenter.OrderItemBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.OrderListAdapter;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;

public class OrderSearchResultActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;
    public XListView resultListView; //ListView下拉列表
    public LinearLayout emptyView; //空页面
    public ArrayList<OrderItemBean> orderList = new ArrayList<>();
    public OrderListAdapter listAdapter;   //订单列表用于显示
    public ListPager<OrderItemBean> pagedAdapter; //分页适配器
    public String searchKeyword; //搜索的关键字
    public int pageRows = 10; //每页加载数据记录条数
    public boolean loadSuccess=false;  //是否加载数据成功

    public static final String TAG = "OrderSearchResultActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu);
        // initView must come before loadData, because loadData uses resultListView and the request
        // uses searchKeyword.
        initView();
        loadData();
    }


    /**
     * 初始化订单列表和分页
     */
    public void loadData() {
        // A fresh list is created, and the same instance is handed to both listAdapter and
        // pagedAdapter.
        orderList=new ArrayList<>();
        listAdapter = new OrderListAdapter(this, orderList, false, null);
        resultListView.setPullLoadEnable(true); //允许上拉加载更多
        // The anonymous pager forwards each page request to the activity's loadPage, so requests
        // carry searchKeyword and pageRows.
        pagedAdapter = new ListPager<OrderItemBean>(orderList, resultListView, pageRows) {
            @Override
            public void loadPage(int pageIndex) {
                OrderSearchResultActivity.this.loadPage(pageIndex);
            }
        };
        resultListView.setXListViewListener(pagedAdapter); //xListView的pagedAdapter
        resultListView.setAdapter(listAdapter); //xListView的adapter
        // A tap on the footer is simulated after the pager listener and adapter are attached.
        resultListView.getFooterView().performClick(); //点击底部视图
        //跳转到订单详情
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent.getItemAtPosition rather than by indexing
                // orderList, so positions offset by list headers still resolve through the
                // adapter.
                OrderItemBean orderDetail = (OrderItemBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OrderItemBean", orderDetail);
                jumpActivity(DetailOrderActivity.class, bundle, true);
            }
        });
    }

    public void loadPage(final int pageIndex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        map.put("order_id", searchKeyword);
        // Page number and size are sent as strings; for page 2 the map holds page_index "2" and
        // page_rows "10".
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_rows", String.valueOf(pageRows));
        HttpHelper.post(OrderSearchResultActivity.this, Constant.getMemberServiceUrl() + "order_list", new RequestCallback() {
            @Override
            //加载失败
            public void requestFailure(String errorMsg) {
                // Failure marks the load unsuccessful and empties the current list before the base
                // handling runs.
                loadSuccess = false;
                orderList.clear();
                super.requestFailure(errorMsg);
            }

            @Override
            public void requestFinish() {
                // Passes the current orderList and the loadSuccess flag to the pager; the success
                // and failure methods set both.
                pagedAdapter.onDataLoaded(orderList, OrderSearchResultActivity.this, listAdapter, loadSuccess);
            }

            // 加载成功
            @Override
            public void successCallBack(String json) {
                loadSuccess = true;
                MyOrder modelMyOrder = new Gson().fromJson(json, MyOrder.class);
                if (modelMyOrder != null && modelMyOrder.listdata != null
                        && modelMyOrder.listdata.size() > 0) {
                    // orderList now refers to this page's list rather than having the rows
                    // appended to it.
                    orderList = modelMyOrder.listdata;
                } else {
                    orderList = new ArrayList<>();
                    // An empty or unparsable page shows emptyView in place of the list.
                    resultListView.setEmptyView(emptyView); //没有数据时
                }
            }
        }, map);

    }

    private void initView() {

        StatusBarUtil.applyTransparentStatusBar(this);
        //标题
        titleBar = (CommonTitleBar) this.findViewById(R.id.Lv);
        //空布局
        emptyView = (LinearLayout) this.findViewById(R.id.P4);
        //结果列表
        resultListView = (XListView) this.findViewById(R.id.Vj);
        //我的订单搜索结果
        titleBar.setMiddleTitle("\u8ba2\u5355\u641c\u7d22\u7ed3\u679c");
        Intent intent = getIntent();
        searchKeyword = intent.getStringExtra("keyWord"); //搜索关键词
    }

}
