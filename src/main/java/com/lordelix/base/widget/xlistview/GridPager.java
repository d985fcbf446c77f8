/*
 * Pages data into a PullToRefreshGridView: a pull-down refreshes from page 1, and a scroll
 * listener requests the next page once the visible end nears the loaded items. canLoadMore latches
 * that auto-load to one request per page, and onDataLoaded re-arms it until items reach
 * totalCount. autoLoadArmed separately shows the activity's f5 message once when the end of all
 * data is reached. A page-1 load may show the host's loading dialog, which onDataLoaded dismisses.
 */
package com.lordelix.base.widget.xlistview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import app.ui.ActivityController;

public class GridPager<T> implements XListViewWithOutFoot.LoadListener {
	public boolean canLoadMore;
	public ArrayList<T> items;
	public int page = 0; // 当前页
	public boolean hasNextPage = true;
	public Context context;
	public PullToRefreshGridView gridView;
	public int pageSize; // 每页个数
	public int totalCount;
	public boolean loading;
	public boolean autoLoadArmed = true;
	public int rowThreshold = 6;
	public boolean showDialogEnabled = true;

	public GridPager(final Context context, ArrayList<T> items, final PullToRefreshGridView gridView, int pageSize) {
		super();
		loading = false;
		canLoadMore = true;
		this.items = items;
		this.gridView = gridView;
		this.context = context;
		this.pageSize = pageSize;
		// Only pull-down is enabled, so further pages come from the scroll listener rather than
		// from a pull-up.
		this.gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.gridView.setOnScrollListener(new XListView.ViewScrollListener() {
			@Override
			public void onScrolled(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if ((context instanceof BaseActivity)||(context instanceof ActivityController)) {
					// Fires once all items are loaded, the last one is visible and the grid does
					// not fit on one screen, e.g. totalCount 40 with 40 items, 12 visible and
					// first 28.
					if ((totalItemCount >= totalCount) && firstVisibleItem + visibleItemCount == totalItemCount && autoLoadArmed && totalCount > 0 && visibleItemCount < totalCount) {//最后一页的时候，浮动一次
						autoLoadArmed = false;
						if(context instanceof BaseActivity){
							((BaseActivity)context).show(R.string.f5);
						}else if(context instanceof ActivityController){
							((ActivityController)context).show(R.string.f5);
						}
					}
				}
				// The threshold counts cells, rows times columns: 6 rows of 3 is 18, so with 60
				// items the message re-arms while the first visible position is below 42, and
				// loading starts once first plus visible reaches 42.
				if(firstVisibleItem < totalItemCount - rowThreshold*gridView.getRefreshableView().getNumColumns()){//向上滑动到中间，重新浮动
					autoLoadArmed = true;
				}
				if (firstVisibleItem + visibleItemCount >= totalItemCount - rowThreshold*gridView.getRefreshableView().getNumColumns()) {
					if(canLoadMore) {
	        			// Cleared before the call so that later scroll events in the zone send no
	        			// duplicate request.
	        			canLoadMore=false;
	                	onLoadMore();
	                }
	            }
			}
		});
		this.gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// 上拉，加载更多
				onLoadMore();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// 下拉，刷新
				onRefresh();
			}
		});
		// The dialog must exist before loadPage shows it.
		if(this.context instanceof NetBaseActivity){
			((NetBaseActivity)this.context).createDialog();
		}
	}

	/*
	 * 加载到最底部，加载下一页
	 */
	@Override
	public void onLoadMore() {
		gridView.onRefreshComplete();
		if (hasNextPage) {
			++page;
			loadPage(page);
		} else {
			loadPage(page);
		}
	}
	
	/*
	 * 打开或刷新更新数据
	 */
	@Override
	public void onRefresh() {
		page = 1;
		loading = true;
		loadPage(page);
	}

	protected void loadPage(int targetPage) {
		// A pull refresh sets loading first, so it never shows the dialog here.
		if(!loading&&targetPage == 1&&showDialogEnabled){
			if(this.context instanceof NetBaseActivity){
				((NetBaseActivity)this.context).loadingDialog.show();
			}
		}
		if (targetPage == 1) {
			loading = true;
		}
	}

	public void onDataLoaded(ArrayList<T> result, BaseAdapter listAdapter, int totalCount, boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
		// totalCount keeps its last value when the reply has no next page.
		if(hasNextPage){
			this.totalCount = totalCount;
		}
		// For page 1, finishRefresh clears the old items before the new ones are added.
		finishRefresh(gridView);
		if(result!=null&&result.size()>0){
			items.addAll(result);
			// With totalCount 45, reaching 45 items stops auto-loading.
			if(items.size()>=totalCount){
				canLoadMore=false;
			}
			else{
				canLoadMore=true;
			}
		}else{
			// A null result leaves auto-load armed for a retry, while an empty one stops it.
			if(result==null)
			{
				canLoadMore=true;
			}else{
				canLoadMore=false;
			}
		}
		listAdapter.notifyDataSetChanged();
		if(this.context instanceof NetBaseActivity&&((NetBaseActivity)this.context).loadingDialog.isShowing()){
			((NetBaseActivity)this.context).loadingDialog.dismiss();
		}
	}

	public void finishRefresh(PullToRefreshGridView gridView) {
		if (page == 1) {
			clearItems();
		}
		gridView.onRefreshComplete();
	}

	/*
	 * 清除
	 */
	public void clearItems() {
		items.clear();
	}

	public void setShowDialogEnabled(boolean showDialogEnabled) {
		this.showDialogEnabled = showDialogEnabled;
	}

}
