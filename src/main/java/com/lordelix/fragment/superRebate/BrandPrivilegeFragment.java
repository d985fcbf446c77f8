/*
 * Shows a pull-to-refresh grid of brand privilege items for one type id and fetches them page by
 * page from the super_store_list service. onCreateView builds the grid and a GridPager whose
 * loadPage override forwards each page request to the fragment's loadPage. The network callback
 * stores its outcome in the shared fields listBean and hasMore. requestFinish then reads those
 * fields to hand the page, or nothing, to the pager. beanList is one list object shared by the
 * adapter and the pager.
 */
package com.lordelix.fragment.superRebate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.brandPrivilege.BrandPrivilegeBean;
import com.lordelix.model.superRebate.BrandPrivilegeListBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.BrandPrivilegeAdapter;
import app.ui.HttpHelper;
import app.ui.LoginChecker;
import app.ui.RequestCallback;

public class BrandPrivilegeFragment extends BaseFragment {
    public String typeId = "";

    public PullToRefreshGridView pullRefreshGrid;
    public TextView emptyView;
    public GridPager<BrandPrivilegeBean> loadHelper;
    public BrandPrivilegeListBean listBean;
    public GridView gridView;
    public BrandPrivilegeAdapter adapter;
    public int pageOffset = 0;
    public int pageRows = 20;
    public int pageIndex = 1;
    public ArrayList<BrandPrivilegeBean> beanList = new ArrayList<>();
    public boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments lack type_id, getString returns null and that null replaces the
            // empty default.
            typeId = bundle.getString("type_id");
        }

        View view = inflater.inflate(R.layout.T0, container, false);
        pullRefreshGrid = view.findViewById(R.id.rm);
        emptyView = view.findViewById(R.id.P4);
        gridView = pullRefreshGrid.getRefreshableView();
        adapter = new BrandPrivilegeAdapter(getActivity(), beanList);
        // The pager gets the same beanList as the adapter and uses pageRows as its page size.
        loadHelper = new GridPager<BrandPrivilegeBean>(getActivity(), beanList, pullRefreshGrid, pageRows) {
            @Override
            public void loadPage(int pageIdx) {
                super.loadPage(pageIdx);
                //请求接口
                BrandPrivilegeFragment.this.loadPage(pageIdx);
            }
        };
        gridView.setAdapter(adapter);
        // A view can have only one parent, so any parent is detached before the view is handed
        // back.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    /**
     * Posts type_id, the page index and pageRows; for example, page 2 sends page_index "2" and
     * page_rows "20".
     */
    public final void loadPage(final int pageIdx) {
        HashMap<String, String> callParams = new HashMap<>();
        callParams.put("type_id", typeId);
        callParams.put("page_index", String.valueOf(pageIdx));
        callParams.put("page_rows", String.valueOf(pageRows));
        String url = Constant.getPublicServiceUrl() + "super_store_list";
        HttpHelper.post(getActivity(), url, new RequestCallback() {
            @Override
            public void requestFailure(String message) {
                // The fragment may be detached when the reply arrives, so the activity is checked
                // for null; the host activity must implement LoginChecker or the cast fails.
                if (getActivity() != null)
                    ((LoginChecker) getActivity()).show(message);
                hasMore = false;
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // totalPages stays 0 and is passed only on the path where no usable data came
                // back.
                int totalPages = 0;
                // Only the first page sets the empty view, so an empty first result shows
                // emptyView.
                if (pageIdx == 1) {
                    pullRefreshGrid.setEmptyView(emptyView);
                }
                // This relies on successCallBack or requestFailure having run first. hasMore true
                // means listBean and its listdata are non-null, and listBean.page must be present
                // too.
                if (hasMore) {
                    loadHelper.onDataLoaded(listBean.listdata, adapter, listBean.page.totalRows, hasMore);
                } else {
                    loadHelper.onDataLoaded(null, adapter, totalPages, hasMore);
                }
            }

            @Override
            public void successCallBack(String resp) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, and the check below turns that into hasMore
                // false.
                listBean = gson.fromJson(resp, BrandPrivilegeListBean.class);
                if (listBean == null || listBean.listdata == null) {
                    hasMore = false;
                    return;
                }
                // Only a parse that yields non-null listdata sets hasMore to true; otherwise the
                // flag is cleared.
                hasMore = true;
            }
        }, callParams);
    }
}
