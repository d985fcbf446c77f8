/*
 * Lists the current user's gifts page by page from the member service "my_gifts" endpoint.
 * onCreate wires the title bar, whose right button returns to ExchangeGiftActivity with clear-top,
 * and then loadData attaches a ListViewPager that calls loadGifts for each requested page. Each
 * request's callbacks share fields: the success flag, the parsed list and the last error message.
 * requestFinish hands the result to the pager. A failed first page shows an error dialog, and
 * regetDataByErrorDialog retries from page 1.
 */
package com.lordelix.activity.exchangeGift;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.xlistview.ListViewPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.exchangeGift.MyGiftBean;
import com.lordelix.model.exchangeGift.MyGiftListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.MyGiftListAdapter;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import app.ui.TitleBarListener;

/**
 * 我的礼物卡列表
 */

public class MyGiftListActivity extends NetBaseAppCompatActivity {
    public static final String TAG=MyGiftListActivity.class.getSimpleName();
    public CommonTitleBar titleBar;

    public TextView totalCountView;
    public XListViewWithOutFoot listView;
    public ArrayList<MyGiftBean> gifts=new ArrayList<MyGiftBean>();
    public ListViewPager<MyGiftBean> listViewPager;
    public RelativeLayout emptyView;
    public MyGiftListAdapter adapter;
    /**
     * The page size is sent as page_rows and also given to the pager, so both use the same value.
     */
    public int pageRows=10;
    /**
     * Written by successCallBack and requestFailure, then read in requestFinish to choose how the
     * page is delivered.
     */
    public boolean requestSuccess=false;
    /**
     * Holds the last failure message, shown in the first-page error dialog.
     */
    public String errorMessage="";
    public MyGiftListBean listBean;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar=(CommonTitleBar) findViewById(R.id.Lv);
        listView=(XListViewWithOutFoot) findViewById(R.id.J6);
        emptyView=(RelativeLayout) findViewById(R.id.O4);
        totalCountView=(TextView) findViewById(R.id.K6);
        titleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onRightClick() {
                jumpActivity(ExchangeGiftActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP,true);
            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        loadData();
    }

    public void loadData() {
        // The adapter and the pager are both created from the same gifts list.
        adapter=new MyGiftListAdapter(this,gifts);
        listView.setPullLoadEnable(true);
        // Calling super keeps the pager's own loadPage handling before the page is fetched from
        // the server.
        listViewPager=new ListViewPager<MyGiftBean>(this,gifts,listView,pageRows){
            @Override
            public void loadPage(int page) {
                super.loadPage(page);
                loadGifts(page);
            }
        };
        listView.setXListViewListener(listViewPager);
        listView.setAdapter(adapter);
    }

    public final void loadGifts(int page){
        HashMap<String,String> params=new HashMap<>();
        // page_index is the page number the pager requested. Page 1 is treated below as the first
        // load.
        params.put("page_index",String.valueOf(page));
        params.put("page_rows", String.valueOf(pageRows));
        HttpHelper.post(this,Constant.getMemberServiceUrl()+"my_gifts",new NetRequestCallback(this){
            @Override
            public void successCallBack(String result) {
                requestSuccess=true;
                listBean=new Gson().fromJson(result,MyGiftListBean.class);
                if(listBean!=null){
                    if(listBean.page!=null){
                        // The total row count is wrapped in a font tag and inserted into the
                        // format string, and Html.fromHtml renders it in that colour.
                        totalCountView.setText(Html.fromHtml(String.format(getResources().getString(R.string.N2),"<font color ='#F7913F'>"+listBean.page.totalRows+"</font>")));
                    }
                    if(listBean.listdata!=null){
                        // The field is replaced by this page's parsed list. A null list clears the
                        // current one, so an empty page is passed on.
                        gifts=listBean.listdata;
                    }
                    else{
                        gifts.clear();
                    }
                    // The total line is hidden when the page info is missing or the count is zero,
                    // for example a user with no gifts.
                    if(listBean.page==null||listBean.page.totalRows==0){
                        totalCountView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                if(requestSuccess){
                    // The pager receives this page's list and the total row count, or 0 when the
                    // page info is missing.
                    listViewPager.onDataLoaded(gifts,adapter, listBean!=null&&listBean.page!=null?listBean.page.totalRows:0,requestSuccess);
                    if(page==1){
                        // The empty view is attached only after the first page returns, so it does
                        // not appear before any data has loaded.
                        listView.setEmptyView(emptyView);
                    }
                }else{
                    if(page==1){
                        showGetServerDataErrorDialog(errorMessage);
                    }
                    // On failure the pager still receives an empty list and a false flag, so every
                    // request ends with an onDataLoaded call.
                    listViewPager.onDataLoaded(new ArrayList(), adapter,0,requestSuccess);
                }
            }

            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
                errorMessage = errorMsg;
                requestSuccess=false;
            }
        },params);
    }

    @Override
    public void regetDataByErrorDialog(){
        // A retry from the error dialog always reloads page 1.
        loadGifts(1);
    }
}
