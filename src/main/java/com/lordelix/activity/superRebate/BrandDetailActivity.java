/*
 * Shows one brand store or topic venue: it reads the ID and flags from the launching Intent, posts
 * them to a detail endpoint, and on success rebuilds the list's header views and goods adapter
 * from the parsed BrandBean. loadData is the single fetch path, reached at creation, on
 * pull-to-refresh and on each ACTION_REFRESH_BRAND_DETAIL_PAGE broadcast. Each successful response
 * passes through initView and then addHeaderViews, which replace the headers rather than append to
 * them. The receiver registered in onCreate and the header countdown are both released in
 * onDestroy.
 */
package com.lordelix.activity.superRebate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.View.BrandNameAndCouponView;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.superRebate.BrandBean;
import com.lordelix.model.superRebate.BrandMoreBean;
import com.lordelix.model.superRebate.CouponsBean;
import com.lordelix.model.superRebate.StoreinfoBean;
import com.lordelix.model.superRebate.SuperRebateGoodsBean;
import com.lordelix.newversion.activity.MainActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.GoodsMultiAdapter;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.MenuItemClickListener;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.base.util.AppUtils;

public class BrandDetailActivity extends NetBaseAppCompatActivity {
    public static final String TAG= "BrandDetailActivity";

    public static final String ACTION_SEE_MORE_SHOPS = "see_more_shops";

    /**
     * Broadcast action that makes RefreshReceiver reload the page; the receiver is registered
     * through AppUtils.registerNotExported for this action only.
     */
    public static final String ACTION_REFRESH_BRAND_DETAIL_PAGE = "com.lordelix.action.ACTION_REFRESH_BRAND_DETAIL_PAGE";
    /**
     * 标题栏
     */
    public CommonTitleBar titleBar;
    /**
     * 品牌ID或者登会场ID
     */
    public String brandId;
    /**
     * Shown in the title bar until a response arrives, when initView replaces it with
     * storeInfo.title; falls back to string R.string.bs when the Intent gives none.
     */
    public String brandTitle;
    /**
     * 是否登会场
     */
    public boolean isTopic;
    public XListView listView;

    public BrandNameAndCouponView headerView;

    public ImageLoader3 imageLoader;
    public ArrayList<BrandMoreBean> moreBrands;
    public ArrayList<CouponsBean> coupons;
    public ArrayList<SuperRebateGoodsBean> goodsList;
    public StoreinfoBean storeInfo;
    /**
     * Every header added by addHeaderViews, kept so the next load can remove them before adding
     * fresh ones; without it each refresh would stack another banner and coupon header.
     */
    public ArrayList<View> headerViews=new ArrayList<>();

    public String brandName;

    /**
     * Optional extra, sent to the server only when non-empty.
     */
    public String fid;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The extras are read before super.onCreate, so these fields are already set when the base
        // class's onCreate runs.
        brandId = getIntent().getStringExtra("id");
        brandTitle = getIntent().getStringExtra("title");
        isTopic= getIntent().getBooleanExtra("isTopic", false);
        fid=getIntent().getStringExtra("fid");
        if(TextUtils.isEmpty(brandTitle)){
            brandTitle= getResources().getString(R.string.bs);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        listView = (XListView) findViewById(R.id.Wc);
        titleBar.setMiddleTitle(brandTitle);
        titleBar.setBGColor(R.color.ca);

        mRefreshReceiver  = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_BRAND_DETAIL_PAGE);
        AppUtils.registerNotExported(BrandDetailActivity.this, mRefreshReceiver, filter);

        imageLoader=new ImageLoader3();
        // Only pull-to-refresh is enabled and onLoadMore does nothing, so the whole list comes
        // from a single response.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // 开始刷新
        listView.startRefresh();
        listView.setXListViewListener(new XListView.LoadListener() {
            @Override
            public void onRefresh () {
                loadData();
            }

            @Override
            public void onLoadMore () {
            }
        });
        ArrayList<CommonTitleBarMenuItem> menuItems=new ArrayList<>();
        CommonTitleBarMenuItem menuItem=new CommonTitleBarMenuItem(R.mipmap.e3, getResources().getString(R.string.x7));
        menuItems.add(menuItem);
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {
                CommonTitleBarMenuItem menuItem=menuItems.get(position);
                // The title bar has one menu item, so every click opens RealTimeOrderCheckActivity
                // whatever position is reported.
                jumpActivity(RealTimeOrderCheckActivity.class, true);
            }
        });
        loadData();
    }

    /**
     * Builds the request from the current fields, so a refresh repeats the same query:
     * device_type=app, id=brandId, and fid only when present. For example, isTopic=true with an
     * empty fid posts only device_type and id to the super_topic_detail path.
     */
    public void loadData(){
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("device_type", "app");
        params.put("id", brandId);
        if(!TextUtils.isEmpty(fid)){
            params.put("fid", fid);
        }
        String path;
        if(isTopic) {
            path = "super_topic_detail";
        } else{
            path = "super_store_detail";
        }
        HttpHelper.post(this, Constant.getPublicServiceUrl() + path, new NetRequestCallback(this){

            @Override
            public void requestFailure(String errMsg){
                // A failure shows an icon dialog with the server message, and its action closes
                // the activity instead of leaving an empty page.
                DialogHelper.showIconDialog(R.mipmap.o1, errMsg, getResources().getString(R.string.dp),
                    BrandDetailActivity.this, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void requestFinish(){
                // Stops the pull-to-refresh indicator, started in onCreate or by the user, once
                // the request ends.
                super.requestFinish();
                listView.stopRefreshing();
            }

            @Override
            public void successCallBack(String result){
                BrandBean brandBean=new Gson().fromJson(result, BrandBean.class);
                // A null parse leaves the previous content in place; coupons are read from
                // storeInfo, and initView uses both storeInfo and goodsList, so every response is
                // expected to carry them.
                if(brandBean!=null) {
                    storeInfo=brandBean.store_info;
                    goodsList=brandBean.listdata;
                    coupons=storeInfo.coupons;
                    initView();
                }
            }
        }, params);
    }

    /**
     * Rebuilds the page from the fields set by the last successful load, and a new adapter
     * replaces the old one each time.
     */
    public void initView(){
        titleBar.setMiddleTitle(storeInfo.title);
        addHeaderViews();

        ArrayList<Pair<Integer,Object>> dataList=new ArrayList<>();
        // Maps each item to a (viewType, payload) pair for GoodsMultiAdapter: goods_type "goods"
        // becomes type 1 with its goods object, "pic" becomes type 0 with its picture, and any
        // other type is dropped. For example, [goods, pic, video] yields [(1, goods), (0, pic)].
        for(SuperRebateGoodsBean goodsBean:goodsList) {
            if(goodsBean.goods_type.equals("goods")) {
                dataList.add(new Pair<Integer, Object>(1, goodsBean.goods));
            } else if(goodsBean.goods_type.equals("pic")) {
                dataList.add(new Pair<Integer, Object>(0, goodsBean.pic));
            }
        }
        GoodsMultiAdapter adapter=new GoodsMultiAdapter(BrandDetailActivity.this, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * Removes the previously added headers first, then adds a banner image and a
     * BrandNameAndCouponView in that order, so the banner sits above the name and coupons.
     */
    public final void addHeaderViews(){
        for(View header:headerViews){
            listView.removeHeaderView(header);
        }
        headerViews.clear();
        // 添加头部
        ImageView ivHeader = new ImageView(this);
        // Full-width banner whose height comes from DensityUtil.scaleByScreenWidth with 750 and
        // 300; FIT_XY stretches the image to fill that box.
        ivHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.scaleByScreenWidth(this, 750, 300)));
        ivHeader.setScaleType(ImageView.ScaleType.FIT_XY);

        listView.addHeaderView(ivHeader);
        headerViews.add(ivHeader);
        imageLoader.displayImage(ivHeader, storeInfo.img_show);

        // The replaced header's countdown would otherwise keep ticking and later reload the page.
        if(headerView!=null){
            headerView.stopCountdown();
        }
        headerView=new BrandNameAndCouponView(this);
        // Topic venues force the countdown on; for stores the flag keeps its parsed value.
        if(isTopic){
            storeInfo.showCountDownTime=true;
        }
        headerView.setData(storeInfo);
        listView.addHeaderView(headerView);
        headerViews.add(headerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every branch, unknown items included, returns true, so the event is always reported as
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }else if(id==R.id.Y6){
            jumpActivity(MainActivity.class, false);
        }else if(id==R.id.r2){
            jumpToMyService(null);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Halts the current header's countdown, as addHeaderViews does for replaced headers, and
        // then unregisters the receiver from onCreate.
        if(headerView!=null){
            headerView.stopCountdown();
        }
        super.onDestroy();
        unregisterReceiver(mRefreshReceiver);
    }

    public RefreshReceiver mRefreshReceiver;

    /**
     * Any broadcast with ACTION_REFRESH_BRAND_DETAIL_PAGE triggers a full reload through loadData,
     * using the same parameters as the first request.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
