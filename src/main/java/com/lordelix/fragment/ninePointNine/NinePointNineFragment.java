/*
 * Shows one category's products in a pull-to-refresh grid. The view is inflated once and reused.
 * NinePointNineListController, built over the shared items list and the grid, calls loadPage for
 * each page. loadPage posts the id and keyword from the fragment's arguments together with the
 * page index and size. NinePointNineResponseCallback parses the reply into listBean and hasData
 * and hands the products and the total to the pager.
 */
package com.lordelix.fragment.ninePointNine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.NinePointNineAdapter;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.Constant;

public class NinePointNineFragment extends BaseFragment {
	/**
	 * The same list object is given to both NinePointNineAdapter and the pager in onCreateView.
	 */
	private ArrayList<NinePointNineBean> items = new ArrayList<NinePointNineBean>();
	/* ******************** View **********************/
	@ViewInject(R.id.pull_refresh_grid)
	PullToRefreshGridView refreshGrid;
	@ViewInject(R.id.emptyViews)
	LinearLayout emptyViews;
	private GridView grid;
	NinePointNineAdapter adapter;
	NinePointNineTypeListBean listBean;
	
	/* ********************* 数据 **********************/
	GridPager<NinePointNineBean> pageLoader;

	private String keyWord;// 查询关键词

	int pageSize = 40;//默认每页数量
	private String typeId = "";// 分类ID
	private int pageIndex = 1;//第一页
	private int pageTotal = 0;//该分类下页次
	boolean hasData = true;
	
	private View rootView;
	private boolean viewCreated = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Only the first call inflates and wires the grid, so a recreated view keeps its adapter,
		// pager and loaded items.
		if (!viewCreated) {
			// 参数
			Bundle bundle = getArguments();
			if (bundle != null) {
				// The category id comes from the "id" argument and is sent as type_id; when it is
				// missing or empty, the request leaves it out.
				typeId = bundle.getString("id");// 分类ID
				keyWord = bundle.getString("keyWord");
			}

			rootView = inflater.inflate(R.layout.fragment_nine_point_nine, container, false);
			ViewUtils.inject(this, rootView);
			 grid = refreshGrid.getRefreshableView(); // 获取表格组件
				 adapter = new NinePointNineAdapter(getActivity(), items);

			pageLoader = new NinePointNineListController(this, getActivity(), items, refreshGrid, pageSize);
			grid.setAdapter(adapter);

			viewCreated = true;
		}
		
		DebugLog.error(TAG, "***********onCreateView("+typeId+")");
		// Remove it from its parent or we'll get a
		// "The specified child already has a parent" error
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Builds the query for one page (optional type_id and keywords, then page_index and page_rows)
	 * and posts it with a callback bound to that page number. This method makes no in-flight
	 * check.
	 */
	final void loadPage(final int page) {
			Map<String, String> map = new HashMap<String, String>();
			if(!TextUtils.isEmpty(typeId))
		    map.put("type_id", typeId);//分类的Id
			if(!TextUtils.isEmpty(keyWord))
		    map.put("keywords", keyWord);
			map.put("page_index", String.valueOf(page));//第几页
			map.put("page_rows", String.valueOf(pageSize));//一页多少条(默认40条)
			NetRequest.post(getActivity(),
					Constant.getPublicServiceUrl()+"ump", new NinePointNineResponseCallback(this,page), map);
	}
}
