/*
 * Shows the all-type product list as rows of two cells, with an optional banner and a
 * today's-new-count header above it. The view is inflated once and reused. AllTypeListAdapter
 * drives paging and calls loadPage, which posts a request. Its AllTypeResponseCallback fills
 * twinCells and listBean, feeds the pager and, on page 1, rebuilds the headers through
 * addHeaderViews. The loading flag it shares with the callback lets only one request run at a
 * time, and onDestroy stops the banner rolling.
 */
package com.lordelix.fragment.ninePointNine;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.Constant;

public class NinePointNineAllTypeFragment extends BaseFragment {
	/**
	 * Rows of two products, handed to both the TwinCellAdapter and the pager in onCreateView.
	 */
	ArrayList<TwinCellsBean<NinePointNineBean>> twinCells = new ArrayList<TwinCellsBean<NinePointNineBean>>();
	/* ******************** View **********************/
	@ViewInject(R.id.listView)
	XListViewWithOutFoot listView;
	@ViewInject(R.id.emptyViews)
	LinearLayout emptyViews;
	PicRollingDisplayView bannerView;
	private PositionIndicatorView indicatorView;// 图片指示器
	
	/* ********************* 数据 **********************/
	TwinCellAdapter adapter;
	NinePointNineTypeListBean listBean;
	FootPager<TwinCellsBean<NinePointNineBean>> pageLoader;

	private String keyWord;// 查询关键词

	int pageSize = 40;//默认每页数量
	private String typeId = "";// 分类ID
	/**
	 * Set by the response callback and passed to the pager to say whether the latest request
	 * produced rows.
	 */
	boolean hasData = true;
	/**
	 * Every header that addHeaderViews added is kept here, so the page-1 callback can remove each
	 * one before new ones are added.
	 */
	ArrayList<View> headerViews = new ArrayList<View>();//保存头部的view
	
	boolean loading = false;// page loading flag
	private View rootView;
	private boolean viewCreated = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// This guard makes a recreated view reuse the inflated layout, the adapter and the rows
		// already loaded instead of building new ones.
		if (!viewCreated) {
			// 参数
			Bundle bundle = getArguments();
			if (bundle != null) {
				keyWord = bundle.getString("keyWord");
			}

			rootView = inflater.inflate(R.layout.fragment_nine_point_nine_twins_cell, container, false);
			ViewUtils.inject(this, rootView);

				adapter = new TwinCellAdapter(getActivity(), twinCells);
			listView.setPullLoadEnable(true);
			// The pager counts rows, so 40 products per request become 20 two-cell rows per page.
			pageLoader = new AllTypeListAdapter(this, getActivity(), twinCells, listView, pageSize / 2);
			listView.setXListViewListener(pageLoader);
			listView.setAdapter(adapter);

			viewCreated = true;
		}
		DebugLog.error(TAG, "***********onCreateView()");
		// Remove it from its parent or we'll get a
		// "The specified child already has a parent" error
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	final void loadPage(final int page) {
		// Calls made while a request is in flight are dropped; the callback's requestFinish clears
		// the flag.
		if (!loading) {
			loading = true;
			Map<String, String> map = new HashMap<String, String>();
			if(!TextUtils.isEmpty(typeId))
		    map.put("type_id", typeId);//分类的Id
			if(!TextUtils.isEmpty(keyWord))
		    map.put("keywords", keyWord);
			// Page 1 is the first page, and the callback treats it as a refresh that resets the
			// empty view and the headers.
			map.put("page_index", String.valueOf(page));//第几页
			map.put("page_rows", String.valueOf(pageSize));//一页多少条(默认40条)
			NetRequest.post(getActivity(),
					Constant.getPublicServiceUrl()+"ump", new AllTypeResponseCallback(this,
							page), map);
		}
	}

	//添加Header
    final void addHeaderViews()
	{
		//第一个加solid ump_index_ads广告轮播
		if (listBean.ump_index_ads != null && listBean.ump_index_ads.size() > 0) {//判断有轮播数据
			View headerView =LayoutInflater.from(getActivity()).inflate(R.layout.sublayout_99_rolling_pic, null);
			bannerView = (PicRollingDisplayView) headerView
					.findViewById(R.id.picRollingDisplayView);
			indicatorView = (PositionIndicatorView) headerView
					.findViewById(R.id.indicatorView);
			// 设置滚动图片点击处理器
			bannerView.setItemOnClickListener(new BannerItemClickListener(this));
			// 设置滚动图片翻页监听器
			bannerView.setOnPageChangedListener(new BannerPageChangeListener(this));
			bannerView.setPositionIndicatorView(indicatorView);
			headerViews.add(headerView);
			// 第一个加Header
			listView.addHeaderView(headerView);
			bannerView.setPicList(listBean.ump_index_ads,true);//循环播放
			indicatorView.setData(listBean.ump_index_ads);// 位置指示器
			// 启动滚动
			bannerView.startRolling();
			
			//顶部提示今日新上商品
			 if(!TextUtils.isEmpty(listBean.ump_today_count)){//判断有今日上架值
			// The count header is built only inside the banner branch, so without banner pictures
			// it is not shown even when a count exists.
			View header = LayoutInflater.from(
					getActivity()).inflate(R.layout.sublayout_nine_point_nine_new_goods_num, null);
			TextView tvNewProductNum  = (TextView)header.findViewById(R.id.newProductsNum);
			String color = "<font color='#FF5077'>";
			// The count is wrapped in a pink font tag and placed into the todayNewGoodsNum format
			// string; Html.fromHtml then renders it so only the number is coloured.
			String html=String.format(getActivity().getResources().getString(R.string.todayNewGoodsNum), color+listBean.ump_today_count+"</font>");
			tvNewProductNum.setText(Html.fromHtml(html));
			headerViews.add(header);
			listView.addHeaderView(header);
		   }
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// bannerView stays null when no banner header was ever added, so this check is needed.
		if (bannerView != null) {
			bannerView.stopRolling();// 停止滚动
		}
	}
}
