/*
 * Lists shop categories and the shops in whichever category is picked. On create it registers a
 * receiver for the type-selected broadcast and requests the category list from shop_types. When
 * the receiver gets a non-empty "id", it makes that the current type, resets paging and the
 * accumulated shop list, and requests page 1 from shop_list. Each request passes its page number
 * to ShopListByTypeCallback. The receiver is unregistered in onDestroy.
 */
package com.lordelix.activity.mallRebate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordelix.R;
import com.lordelix.activity.search.GoodsSearchInFirstPageActivity;
import com.lordelix.adapter.mallrebate.ShopAdapter;
import com.lordelix.adapter.mallrebate.ShopTypeAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.mallRebate.ShopListBean;
import com.lordelix.model.mallRebate.ShopTypeBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;

/**
 * 店铺分类页面
 */
public class ShopListByTypeActivity extends NetBaseActivity {

    public static final String simpleName = ShopListByTypeActivity.class.getSimpleName();
    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.gridView)
    PullToRefreshGridView pullRefreshGrid;
    @ViewInject(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Unlike the other views, this field is not injected, so it stays null until some other code
     * assigns it.
     */
    GridView gridView;

    ShopTypeAdapter typeAdapter;
    private TypeSelectedReceiver typeReceiver;
    ShopListBean shopList;
    ShopAdapter shopAdapter;
    /**
     * Set only by the broadcast receiver, so no shop request is made until a category has been
     * chosen.
     */
    String currentTypeId;
    String intentTypeId;
    GridPager<ShopSimpleBean> xListAdapter;
    /**
     * Holds shops from all loaded pages of the current type; it is emptied whenever the type
     * changes.
     */
    ArrayList<ShopSimpleBean> shops = new ArrayList<>();
    ArrayList<ShopTypeBean> shopTypes = new ArrayList<>();
    /**
     * Sent as page_rows on every request, so each page asks for up to 20 shops.
     */
    int pageSize = 20;
    private int pageIndex = 1;
    boolean canLoadMore = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = " ";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_by_type);
        ViewUtils.inject(this);
        intentTypeId = getIntent().getStringExtra("typeId");
        actionBar.hide();
        typeAdapter = new ShopTypeAdapter(this, shopTypes);
        listView.setAdapter(typeAdapter);
        typeReceiver = new TypeSelectedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_TYPE_SELECTED");
        // This registration must stay paired with unregisterReceiver in onDestroy.
        AppUtils.registerNotExported(ShopListByTypeActivity.this, typeReceiver, filter);
        //加载分类
        loadShopTypes();

    }

    /**
     * 加载商店的分类
     */
    private void loadShopTypes() {
        HashMap<String, String> param = new HashMap<>();
        // The category request sends no parameters.
        NetRequest.post(this, Constant.getPublicServiceUrl() + "shop_types", new ShopTypeListToken(this, this), param);
    }

    @OnClick({R.id.inputFrame, R.id.backBtn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回按钮
                this.onBackPressed();
                break;
            case R.id.inputFrame:
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromMallShop", true);
                jumpActivity(GoodsSearchInFirstPageActivity.class, bundle, false);
                break;
        }
    }

    /**
     * 加载店铺列表
     *
     * @param pageIndex 页码
     */
    final void loadShops(int pageIndex) {
        // For example, the second page of type "5" sends type_id "5", page_index "2" and page_rows
        // "20".
        HashMap<String, String> param = new HashMap<>();
        param.put("type_id", currentTypeId);
        param.put("page_index", String.valueOf(pageIndex));
        param.put("page_rows", String.valueOf(pageSize));
        // The callback receives the page number so it can tell the first page of a type from a
        // later one.
        NetRequest.post(this, Constant.getPublicServiceUrl() + "shop_list", new ShopListByTypeCallback(this, pageIndex), param);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(typeReceiver);
        super.onDestroy();
    }

    class TypeSelectedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the type-selected action is acted on; intents carrying any other action are
            // ignored.
            if (intent.getAction().equals("com.lordelix.action.ACTION_TYPE_SELECTED")) {
                String id = intent.getStringExtra("id");
                // An empty or missing id leaves the current type and the loaded shops unchanged.
                if (!TextUtils.isEmpty(id)) {
                    currentTypeId = id;
                    // Paging starts over at 1 and the old shops are cleared before the request, so
                    // results from the previous type are not mixed in.
                    pageIndex = 1;
                    shops.clear();
                    loadShops(pageIndex);
                }
            }
        }
    }

}
