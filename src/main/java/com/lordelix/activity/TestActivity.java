/*
 * Test screen that combines a paged list, a rolling picture header with a position indicator, and
 * a row of tabs that broadcast selection and bubble counts. TestActivityListAdapter serves as the
 * list's pull listener. loadPage builds pageSize generated rows for a page number and hands them
 * to that loader along with the list adapter. Three seconds after creation, a Handler message
 * fills the rolling view and indicator with four items and starts rolling; onDestroy stops it.
 */
package com.lordelix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.lordelix.activity.InitialUrlLoader;
import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;
import app.ui.DensityUtil;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.TextImageBubble;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private XListView listView;
    private ListPager<String> listLoader;
    private InitialUrlLoader listAdapter;
    /**
     * The same list object goes to both the loader and the adapter, so they work on one set of
     * rows.
     */
    private ArrayList<String> items=new ArrayList<String>();
    int pageSize = 20;

    PicDataHandler handler = new PicDataHandler();

    PicRollingDisplayView rollingView;
    PositionIndicatorView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);
        ViewUtils.inject(this);

        DisplayMetrics dm = DensityUtil.getDisplayMetrics(this);
        listView.setPullLoadEnable(true);
        // The loader also acts as the list's pull listener, set on the next line.
        listLoader = new TestActivityListAdapter(this,items,listView,pageSize);

        listView.setXListViewListener(listLoader);

        listAdapter = new InitialUrlLoader(this,items);
        listView.setAdapter(listAdapter);
        // performClick fires the footer's click handler at once, as if the user had tapped it.
        listView.getFooterView().performClick();


        // The banner spans the screen width and is a quarter as tall; for example, 1080 px wide
        // gives 270 px.
        rollingView=new PicRollingDisplayView(this,dm.widthPixels,dm.widthPixels / 4);
        listView.addHeaderView(rollingView);


        rollingView.setItemOnClickListener(new TestRollingItemClickListener(this));

        rollingView.setOnPageChangedListener(new TestRollingPageListener(this));

        // If the constructor throws PositionIndicatorException, only the stack trace is printed
        // and the header gets no indicator.
        try {
            indicatorView = new PositionIndicatorView(this, R.mipmap.base_actionbar_left_btn,R.mipmap.ic_launcher,10,40,40);
            rollingView.setPositionIndicatorViewAsChildView(indicatorView);
        } catch (PositionIndicatorView.PositionIndicatorException e) {
            e.printStackTrace();
        }

        // Sends message 1 after 3000 ms; handleMessage does not check what, so any message loads
        // the pictures.
        handler.sendEmptyMessageDelayed(1,3000);
    }


    @OnClick({R.id.tab1,R.id.tab2,R.id.tab3,R.id.tab4,R.id.tab5})
    public void onTabChangeClick(View v)
    {
        DebugLog.error("asdfasdf","clicked");
        switch (v.getId())
        {
            case R.id.tab1:
                    TextImageBubble.broadcastSelect(this,R.id.tab1);
                // Tab 1 gets a bubble count of 0 and tab 2 a count of 10; tabs 3 to 5 only change
                // the selection.
                TextImageBubble.broadcastBubble(this,R.id.tab1,0);
                break;
            case R.id.tab2:
                TextImageBubble.broadcastSelect(this,R.id.tab2);
                TextImageBubble.broadcastBubble(this,R.id.tab2,10);
                break;

            case R.id.tab3:
                TextImageBubble.broadcastSelect(this,R.id.tab3);
                break;

            case R.id.tab4:
                TextImageBubble.broadcastSelect(this,R.id.tab4);
                break;
            case R.id.tab5:
                TextImageBubble.broadcastSelect(this,R.id.tab5);
                break;
        }
    }

    final void loadPage(int page)
    {
        ArrayList<String> list = new ArrayList<>();
        // Rows are named by page and index: page 2 with pageSize 20 gives page2-------row0 through
        // page2-------row19.
        for(int i = 0; i < pageSize; i ++ )
        {
            list.add("page" + page + "-------row" + i);
        }

        listLoader.onDataLoaded(list,this,listAdapter,true);
    }


    /**
     * Minimal RollingPicItem holding a picture type, a resource id and an optional URL; type
     * defaults to 2.
     */
    class TestPicItem implements PicRollingDisplayView.RollingPicItem
    {
        public String url;
        public int resourceId;
        public int type = 2;

        @Override
        public int getPicType() {
            return type;
        }

        @Override
        public int getPicResourceId() {
            return resourceId;
        }

        @Override
        public String getPicURL() {
            return url;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the rolling that handleMessage started before the activity is torn down.
        rollingView.stopRolling();
        super.onDestroy();
    }

    /**
     * Builds four items, alternating type 1 with a URL and type 2 with only a resource id, then
     * gives the same list to the rolling view and the indicator before rolling starts.
     */
    class PicDataHandler extends Handler
    {
         @Override
        public void handleMessage(Message msg) {

                ArrayList<PicRollingDisplayView.RollingPicItem> data = new ArrayList<>();

            TestPicItem item1 = new TestPicItem();
            item1.type = 1;
            item1.resourceId = R.mipmap.ic_launcher;
            item1.url = "http://file2.desktx.com/pc/wallpaper/paint/20121111/19_12338_koodianCom_fSN.jpg";
            data.add(item1);


            TestPicItem item2 = new TestPicItem();
            item2.type = 2;
            item2.resourceId = R.mipmap.base_actionbar_left_btn;
            data.add(item2);

            TestPicItem item3 = new TestPicItem();
            item3.type = 1;
            item3.resourceId = R.mipmap.base_actionbar_left_btn;
            item3.url = "http://file2.desktx.com/pc/wallpaper/paint/20121111/20_5847_koodianCom_MY7.jpg";
            data.add(item3);

            TestPicItem item4 = new TestPicItem();
            item4.type = 2;
            item4.resourceId = R.mipmap.base_actionbar_left_btn;
            data.add(item4);

            rollingView.setPicList(data,true);

            DebugLog.error("fasdfasdf","handleMessage");

            indicatorView.setData(data);
            rollingView.startRolling();

            super.handleMessage(msg);
        }
    }
}
