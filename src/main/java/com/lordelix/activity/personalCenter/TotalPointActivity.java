/*
 * Shows the total points detail as a paged list with pull loading. onCreate sets the title, calls
 * the base onCreate, inflates the layout, injects views and runs initList. initList gives one
 * detailList to a ScoreDetailAdapter and to a TotalPointListAdapter pager, which is registered as
 * the list view's listener. loadPage posts page_index and page_rows to the member service's
 * score_report endpoint, and TotalPointCallback handles the reply.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lordelix.R;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.adapter.personal.ScoreDetailAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.DetailScoreBean;
import com.lordelix.model.personalCenter.MyScore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class TotalPointActivity extends NetBaseActivity {

    public static final String TAG = TotalPointActivity.class.getSimpleName();

    @ViewInject(R.id.listView)
    private XListViewWithOutFoot listView;

    FootPager<DetailScoreBean> loadListener;

    ScoreDetailAdapter adapter;
    MyScore scoreData;
    ArrayList<DetailScoreBean> detailList = new ArrayList<>();

    /**
     * Rows per page, shared by the request's page_rows and the pager so they agree on page length.
     */
    private int pageSize = 10;

    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title must be set before super.onCreate so the base class finds it there.
        title = getResources().getString(R.string.totalDetail);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_total_point);

        // Injection needs the layout from setContentView and must run before initList touches
        // listView.
        ViewUtils.inject(this);

        getOverflowMenu();

        initList();
    }


    public void initList() {
        // A fresh list replaces the field's initial one. The adapter and the pager hold this same
        // instance.
        detailList = new ArrayList<DetailScoreBean>();
        adapter = new ScoreDetailAdapter(this, detailList);

        listView.setPullLoadEnable(true);

        loadListener = new TotalPointListAdapter(this, this, detailList, listView, pageSize);
        listView.setXListViewListener(loadListener);
        listView.setAdapter(adapter);
    }



    public void loadPage(int pageIndex) {

        HashMap<String, String> params = new HashMap<String, String>();

        // Example: pageIndex 3 sends page_index=3 and page_rows=10.
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_rows", String.valueOf(pageSize));

        NetRequest.post(this, Constant.getMemberServiceUrl() + "score_report", new TotalPointCallback(this), params);

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back, goHomePage opens MainActivity and contactService opens customer
        // service. Because true is returned for every item, unmatched ids are also treated as
        // handled.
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
