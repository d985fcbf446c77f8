/*
 * Shows the details of one gift, identified by the "id" intent extra. If the id is empty, onCreate
 * shows a message and finishes. Otherwise it posts the id to the "gifts_show" endpoint and parses
 * the reply with Gson into detail. fillViews then copies the fields into the text views and the
 * two WebViews, and finally passes the title and id to the title bar through updateServiceParams.
 * Both methods depend on detail, so they do nothing useful until a reply has been parsed.
 */
package com.lordelix.activity.exchangeGift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.model.exchangeGift.GiftDetailInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.HtmlLoader;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class GiftDetailActivity extends NetBaseAppCompatActivity  {

    public static String TAG=GiftDetailActivity.class.getSimpleName();
    public String id;
    public GiftDetailInfoBean detail;
    public CommonTitleBar titleBar;
    public TextView zq_tvtitle,zq_tvIntro,zq_tvMoney,limitTv,zq_tvExpire;
    public LinearLayout limitLayout;
    public WebView contentWebView,noticeWebView;
    public ImageView toTopBt;
    public TextView back;
    public ScrollView mScrollView;

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar=(CommonTitleBar) findViewById(R.id.Lv);
        zq_tvtitle=(TextView) findViewById(R.id.Hv);
        zq_tvIntro=(TextView) findViewById(R.id.uo);
        zq_tvMoney=(TextView) findViewById(R.id.g5);
        zq_tvExpire=(TextView) findViewById(R.id.uk);
        limitLayout=(LinearLayout) findViewById(R.id.Gc);
        limitTv=(TextView) findViewById(R.id.Hc);
        contentWebView=(WebView) findViewById(R.id.ea);
        noticeWebView=(WebView) findViewById(R.id.Ji);
        toTopBt=(ImageView) findViewById(R.id.d8);
        back=(TextView) findViewById(R.id.W4);
        mScrollView=(ScrollView) findViewById(R.id.Pq);
        titleBar.setMiddleTitle(getResources().getString(R.string.L4));
        id=getIntent().getStringExtra("id");
        // An empty or absent id ends the screen before any request or listener setup, since the
        // request cannot be made without it.
        if(TextUtils.isEmpty(id)){
            show(R.string.x0);
            finish();
        }else{
            loadData();
            HtmlLoader.setupWebView(contentWebView,null,this);
            HtmlLoader.setupWebView(noticeWebView,null,this);
            setClickListener();
        }
    }

    public final void fillViews() {
        // The reply may parse to null or lack its info object. In that case the views keep their
        // layout defaults.
        if(detail==null||detail.info==null){
            return;
        }
        zq_tvtitle.setText(detail.info.title);
        // The remaining count is total_num minus exchanged_num, both parsed from strings. For
        // example, "50" and "12" show 38. A non-numeric value throws NumberFormatException.
        zq_tvIntro.setText(String.valueOf(Integer.parseInt(detail.info.total_num)-Integer.parseInt(detail.info.exchanged_num)));
        zq_tvMoney.setText(detail.info.exchanged_num);
        // An expire value of "0" selects a fixed string resource instead of a formatted date.
        if(detail.info.expire.equals("0")){
            zq_tvExpire.setText(getResources().getString(R.string.W4));
        }else{
            // For example, 1700000000 becomes 1700000000000 before formatting.
            long expire= Long.parseLong(detail.info.expire)*1000;//时间戳，毫秒
            zq_tvExpire.setText(AppUtils.formatDateTime(expire));
        }

        // The limit row is shown only when limit_conditions has text, and is explicitly hidden
        // otherwise.
        if(!TextUtils.isEmpty(detail.info.limit_conditions)){
            limitLayout.setVisibility(View.VISIBLE);
            limitTv.setText(detail.info.limit_conditions);
        }else{
            limitLayout.setVisibility(View.GONE);
        }
        // UTF-8 is set as the default encoding before each HTML string is loaded, so the
        // server-supplied markup is decoded as UTF-8.
        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        HtmlLoader.loadHtml(contentWebView, detail.info.content);
        noticeWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        HtmlLoader.loadHtml(noticeWebView, detail.info.notice);
        updateServiceParams();
    }

    public final void updateServiceParams() {
        if(detail!=null&&detail.info!=null) {
            HashMap<String, String> params=new HashMap<>();
            params.put("title",detail.info.title);
            params.put("goodsid",detail.info.id);
            params.put("type","gift");
            titleBar.setServiceParams(params);
        }
    }

    public final void loadData() {
        HashMap<String,String> params=new HashMap<>();
        params.put("id", id);
        // The URL is the public service base with "gifts_show" appended. Only successCallBack is
        // overridden, so failures follow NetRequestCallback's own handling.
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "gifts_show", new NetRequestCallback(this){
            @Override
            public void successCallBack(String result) {
                detail=new Gson().fromJson(result,GiftDetailInfoBean.class);
                fillViews();
            }
        },params);
    }

    public void setClickListener() {
        back.setOnClickListener(this::onBackClick);
        // Scrolls the detail ScrollView back to its top.
        toTopBt.setOnClickListener(view -> mScrollView.fullScroll(ScrollView.FOCUS_UP));
    }
}
