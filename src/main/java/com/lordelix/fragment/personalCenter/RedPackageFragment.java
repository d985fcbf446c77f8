/*
 * Shows a paged list of red packets filtered by the status and red packet id passed in the
 * fragment arguments, and offers a withdraw action. onCreateView reads the arguments, builds the
 * list through initList and routes three button clicks to onClick. Paging runs through
 * ListViewPager, whose loadPage calls loadData. loadData posts to redpacket_list; its callback
 * parses the reply into listBean and listData, and requestFinish then hands the page to the pager,
 * so listBean, listData, loadSuccess and loading are shared between the request and its
 * completion. The loading flag lets only one list request run at a time.
 */
package com.lordelix.fragment.personalCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.personalCenter.RedPackageTypesActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.widget.xlistview.ListViewPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.RedPackageInfoBean;
import com.lordelix.model.personalCenter.RedPackageInfoListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.LoadingDialogView;
import app.ui.NetRequestCallback;
import app.ui.RedPackageAdapter;
import app.ui.RequestCallback;

/**
 * 红包界面
 * 
 */
 
public class RedPackageFragment extends BaseFragment {
	
	/**
	 * Red packet status sent as the status parameter; an empty value leaves the parameter out of
	 * the request.
	 */
	public String status = "";
	public String redPacketId;

	public View rootView;
	public RelativeLayout errorLayout;
	public TextView reloadText;
	public RedPackageInfoListBean listBean;
	public LinearLayout emptyLayout;
	public TextView withdrawButton;

	public ListViewPager<RedPackageInfoBean> listHelper;
	public RedPackageAdapter adapter;
	public ArrayList<RedPackageInfoBean> list;
	public XListViewWithOutFoot listView;

	// 数据源
	public ArrayList<RedPackageInfoBean> listData;

	/**
	 * Page size sent as page_rows and also given to the pager, so both use the same page length.
	 */
	public int pageRows = 10;
	
	/**
	 * Set while a list request is in flight; loadData ignores calls until requestFinish clears it,
	 * so a refresh during a page load is dropped rather than queued.
	 */
	public boolean loading = false;
	
	/**--------------------------Override---------------------------------**/	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.k1, container, false);
		
		this.rootView = rootView;
		listView = (XListViewWithOutFoot)rootView.findViewById(R.id.Wc);
        errorLayout =  (RelativeLayout)rootView.findViewById(R.id.so);
		reloadText = (TextView)rootView.findViewById(R.id.qo);
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.P4);		
		withdrawButton = (TextView)rootView.findViewById(R.id.u6);
		
		// getArguments must be non-null here; either value may be null, which loadData treats like
		// an empty string and leaves out of the request.
		status = getArguments().getString("type");
		redPacketId = getArguments().getString("id");

		// Must run after listView is found, since initList configures it.
		initList();

		// If the inflated view already has a parent it is detached first, so the returned view can
		// be added to the container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		// All three listeners funnel into onClick, which picks the action by view id.
		rootView.findViewById(R.id.b7).setOnClickListener(v->onBackClick(v));
		rootView.findViewById(R.id.qo).setOnClickListener(v->onReloadClick(v));
		rootView.findViewById(R.id.u6).setOnClickListener(v->onWithdrawClick(v));
		
		return rootView;
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Reloads from page 1; while another request is running the call has no effect because of the
	 * loading guard.
	 */
	public void refresh(){
		loadData(1);
	}
	
	public void onClick(View v){
		int id = v.getId();
		if (id == R.id.b7) {
			// Back tells the tab host by broadcast which tab to select, then closes the host
			// activity with RESULT_OK.
			Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
			intent.putExtra("tabId", R.id.ru);
			getActivity().sendBroadcast(intent);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else if (id == R.id.qo) {
			// Hides the error panel before retrying; requestFinish shows it again if page 1 fails
			// once more.
			errorLayout.setVisibility(View.GONE);
			loadData(1);
		} else if (id == R.id.u6) {
			withdraw();
		}
	}
	
	public final void withdraw(){
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("id", "-1");
		HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + "redpacket_withdraw", new NetRequestCallback((LoadingDialogView) getActivity()){

			@Override
			public void successCallBack(String result) {
				// On success other screens are told by broadcast to refresh their data; this list
				// is not reloaded directly.
				Intent intent = new Intent("com.geighui.action.ACTION_REFRESH_DATA");
				getActivity().sendBroadcast(intent);
			}
			
		}, postParams);
	}
	
	public final void initList(){
		list = new ArrayList<RedPackageInfoBean>();
		// The same list instance is passed to the adapter and to the pager.
		adapter = new RedPackageAdapter(getActivity(), list);
		listView.setPullLoadEnable(true);
		listHelper = new ListViewPager<RedPackageInfoBean>(getActivity(), list, listView, pageRows) {

			/**
			 * 下拉刷新
			 */
			@Override
			public void onRefresh() {
				super.onRefresh();
			}

			/**
			 * 加载下一页
			 */
			@Override
			public void loadPage(int currentPage) {
				// The pager's own handling runs before the request for that page is sent.
				super.loadPage(currentPage);
				loadData(currentPage);
			}
		};
		
		listView.setXListViewListener(listHelper);
		listView.setAdapter(adapter);
	}
	
	public boolean loadSuccess = false;
	
	// 加载红包列表
	public final void loadData(final int currentPage){
		if (!loading) {
			loading = true;
			HashMap<String, String> postParams = new HashMap<String, String>();
			postParams.put("page_index", String.valueOf(currentPage));
			postParams.put("page_rows", String.valueOf(pageRows));
			if (!TextUtils.isEmpty(status)) {
				postParams.put("status", status);//处理红包状态
			}
			if (!TextUtils.isEmpty(redPacketId)) {
				postParams.put("redpacket_id", redPacketId);//处理红包id
			}
			
			HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() +  "redpacket_list", new RequestCallback() {

				@Override
				public void successCallBack(String result) {
					listBean = new Gson().fromJson(result, RedPackageInfoListBean.class);
					// A null parse result counts as failure, and requestFinish then takes the
					// error path.
					loadSuccess = listBean != null;
					if (listBean != null) {
						
						// A missing or empty listdata becomes an empty list, so after a successful
						// parse the pager never receives null.
						if (listBean.listdata != null && listBean.listdata.size() > 0) {
							listData = listBean.listdata;
						}else {
							listData = new ArrayList<RedPackageInfoBean>();
						}
						
						// A non-empty title is pushed to the host, which must be a
						// RedPackageTypesActivity or the cast throws ClassCastException.
						if (!TextUtils.isEmpty(listBean.title)) {
							((RedPackageTypesActivity)getActivity()).onTypeChanged(listBean.title);
						}
					}
				}
				
				@Override
				public void requestFailure(String msg) {
					loadSuccess = false;
					super.requestFailure(msg);
				}
				
				@Override
				public void requestFinish() {
					// Cleared after either success or failure, so the next loadData call is
					// accepted.
					loading = false;
		            super.requestFinish();
		            
		            if (loadSuccess) {
		                // Only a first-page load clears the list, re-reads the withdraw flag and
		                // sets the empty view; later pages only pass their items on.
		                if (currentPage == 1) {
		                    listHelper.clearItems();
		                    //判断是否显示提现按钮
		                    if (!TextUtils.isEmpty(listBean.show_skey) && listBean.show_skey.equals("1")) {
								// show_skey equal to "1" shows the withdraw button; any other
								// value, or none, hides it.
								withdrawButton.setVisibility(View.VISIBLE);
							} else {
								withdrawButton.setVisibility(View.GONE);
							}
		                    listView.setEmptyView(emptyLayout);
		                }
		                // listBean.page must be non-null whenever the parse succeeded, since
		                // totalRows is read from it here.
		                listHelper.onDataLoaded(listData, adapter, listBean.page.totalRows, loadSuccess);
		            } else {
		                // On failure a total of 0 is passed with the loaded flag false, and only a
		                // failed first page shows the error panel.
		                listHelper.onDataLoaded(listData, adapter, 0, loadSuccess);
		                if (currentPage == 1) {
		                	errorLayout.setVisibility(View.VISIBLE);
				}
		            }
		        }
			}, postParams);
		}
	}
	
	private void onBackClick(View view){		
		onClick(view);
	}
	
	private void onReloadClick(View view){		
		onClick(view);
	}
	
	private void onWithdrawClick(View view){		
		onClick(view);
	}
}
