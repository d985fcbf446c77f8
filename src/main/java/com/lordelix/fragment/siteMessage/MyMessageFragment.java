/*
 * Shows one message box, inbox or sent box, as a paged list chosen by boxType before the view is
 * created. onCreateView picks the layout, server endpoint and adapter mode from boxType, sets up a
 * ListViewPager whose loadPage calls loadData, and registers MsgDeleteReceiver, which
 * onDestroyView unregisters. loadData posts a page request; its callback parses the reply into
 * listBean, updates count, the empty view and the write icon, and requestFinish then hands the
 * page to the pager. The receiver edits the shared messages list in place for delete, read, clear
 * and refresh broadcasts, and the inbox keeps the application's unread flag in step with that
 * list.
 */
package com.lordelix.fragment.siteMessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.siteMessage.WriteMessageActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.widget.xlistview.ListViewPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.myMessage.MyMessageBean;
import com.lordelix.model.myMessage.MyMessageListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.MyMessageAdapter;
import app.ui.NetRequestCallback;
import com.lordelix.base.util.AppUtils;

/**
 * 我的消息列表Fragment. 消息箱和发件箱复用此类
 * 
 */

public class MyMessageFragment extends BaseFragment{

	// 消息箱和发件箱
	public static final int TYPE_INBOX = 1;
	public static final int TYPE_SENT = 2;

	//删除消息 
	public static final String ACTION_DELETE_MESSAGE = "com.lordelix.action.ACTION_DELETE_MESSAGE";
	//标记消息已阅读
	public static final String ACTION_MESSAGE_READED = "com.lordelix.action.ACTION_MESSAGE_READED";
	//清除所有消息
	public static final String ACTION_MSG_CLEAR_ALL_DATA = "com.lordelix.action.ACTION_MSG_CLEAR_ALL_DATA";
	//刷新消息箱列表
	public static final String ACTION_REFRESH_MESSAGE_BOX_DATA = "com.lordelix.action.ACTION_REFRESH_MESSAGE_BOX_DATA";

	/**
	 * Path appended to the member service URL; set in onCreateView from boxType, so loadData
	 * relies on the view having been created.
	 */
	public String endpoint;
	//消息箱, 发件箱
	public int boxType = TYPE_INBOX;
	/**
	 * Item count of the last loaded page, later the list size after a delete or 0 after a clear;
	 * it drives the empty view and the sent box write icon.
	 */
	public int count = 0;

	public ListViewPager<MyMessageBean> listHelper;
	public MyMessageAdapter adapter;
	/**
	 * One instance shared by the pager, the adapter and the receiver.
	 */
	public ArrayList<MyMessageBean> messages = new ArrayList<MyMessageBean>();
	public XListViewWithOutFoot listView;
	/**
	 * Page size sent as page_rows and also given to the pager.
	 */
	public int pageRows = 20;

	public TextView writeButton;//发送信息的标题
	public ImageView writeImage;//发送信息的图片
	public RelativeLayout emptyLayout;
	public MsgDeleteReceiver receiver;

	public MyMessageListBean listBean;
	public boolean loadSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = null;
		// boxType must be set before this runs; any value other than TYPE_INBOX is treated as the
		// sent box.
		if (boxType == TYPE_INBOX) {
			rootView = inflater.inflate(R.layout.o1, container, false);
			endpoint = "message_list";//消息箱
		} else {
			rootView = inflater.inflate(R.layout.q1, container, false);
			endpoint = "message_sent_list";//发件箱
		}
		
		listView = (XListViewWithOutFoot)rootView.findViewById(R.id.Wc);

		emptyLayout = (RelativeLayout)rootView.findViewById(R.id.P4);
		writeButton = (TextView)rootView.findViewById(R.id.Ir);
		writeImage = (ImageView)rootView.findViewById(R.id.a7);
		
		// Either view may be absent from the chosen layout, so a listener is attached only when
		// its view is found.
		if (null != writeButton) {
			writeButton.setOnClickListener(v->onWriteButtonClick(v));
		}
		if (null != writeImage) {
			writeImage.setOnClickListener(v->onWriteImageClick(v));
		}

		listView.setPullLoadEnable(true);
		// The pager calls loadPage with the page number to fetch, which goes straight to loadData.
		listHelper = new ListViewPager<MyMessageBean>(getActivity(), messages,listView, pageRows) {

			@Override
			public void loadPage(int currentPage) {
				loadData(currentPage);
			}
		};
		listView.setXListViewListener(listHelper);
		
		adapter = new MyMessageAdapter(getActivity(), messages, (boxType == TYPE_INBOX));//消息箱true, 发件箱false
		listView.setAdapter(adapter);

		// A receiver is registered on each view creation and unregistered in onDestroyView, so it
		// lives only as long as the view.
		receiver = new MsgDeleteReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DELETE_MESSAGE);//删除消息
		filter.addAction(ACTION_MESSAGE_READED);//消息已阅读
		filter.addAction(ACTION_MSG_CLEAR_ALL_DATA);//清除所有消息
		filter.addAction(ACTION_REFRESH_MESSAGE_BOX_DATA);//刷新消息箱列表
		AppUtils.registerNotExported(getActivity(), receiver, filter);

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView; the host activity is the context used for
		// both.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Both write controls open WriteMessageActivity the same way; the host must implement
	 * LoginChecker for the cast, and the result returns under request code 10020.
	 */
	private void onWriteButtonClick(View view){		
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromMessageCenter", true);
		((LoginChecker)(getActivity())).jumpActivityForResult(WriteMessageActivity.class, bundle, 10020, true);
	}
	
	private void onWriteImageClick(View view){		
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromMessageCenter", true);
		((LoginChecker)(getActivity())).jumpActivityForResult(WriteMessageActivity.class, bundle, 10020, true);
	}
	
	/**
	 * 更新全局的新消息标志. 只对消息箱检查新消息标题
	 */
	public final void updateGlobalNewFlag(){
		// The flag is reset and rebuilt each time: is_new values 0, 1, 0 set it true at the second
		// message and stop, an empty list leaves it false, and the sent box never touches it.
		if (boxType == TYPE_INBOX) {
			LordelixApplication.hasUnreadMessage = false;
			for (MyMessageBean message : messages) {
				if (message.is_new.equals("1")) {
					LordelixApplication.hasUnreadMessage = true;//只要有一个消息的is_new等于1,就标记有新消息
					break;
				}
			}
		}
	}

	/**
	 * page_index is the page number from the pager or the refresh broadcast, and endpoint decides
	 * which box is read.
	 */
	public final void loadData(int currentPage){
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("page_index", String.valueOf(currentPage));
		postParams.put("page_rows", String.valueOf(pageRows));

		HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + endpoint, new NetRequestCallback((LoadingDialogView) getActivity()){

			@Override
			public void requestFailure(String msg) {
				super.requestFailure(msg);
				// Failure clears loadSuccess, so requestFinish hands the pager null with a total
				// of 0.
				loadSuccess = false;
			}
			
			@Override
            public void requestFinish() {
                super.requestFinish();

                // A reply that parsed to null falls to the failure branch even with loadSuccess
                // set; after a page reaches the pager the unread flag is recomputed from the
                // updated list.
                if (loadSuccess && listBean != null) {
                    listHelper.onDataLoaded(listBean.listdata, adapter, listBean.page.totalRows, loadSuccess);
                    updateGlobalNewFlag();
                } else {
                    listHelper.onDataLoaded(null, adapter, 0, loadSuccess);
                }
            }
			
			@Override
			public void successCallBack(String result) {
				// Set before parsing, so requestFinish also checks listBean before using the
				// reply.
				loadSuccess = true;
				
				listBean = new Gson().fromJson(result, MyMessageListBean.class);
				if (listBean != null) {
					// count is the size of this page only, not a running total.
					count = listBean.listdata.size();
				}

				// 发件箱根据数据显示写消息图标
				if (boxType == TYPE_SENT) {
					// The sent box shows the write icon only when this page has items.
					if (count > 0) {
						writeImage.setVisibility(View.VISIBLE);
					} else {
						writeImage.setVisibility(View.GONE);
					}
				} else {
					updateGlobalNewFlag();
				}

				// An empty reply shows the empty view; any item hides it.
				if (count > 0) {
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		}, postParams);
	}
	
	
	public class MsgDeleteReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is matched by string against the constants registered in onCreateView.
			if(intent.getAction().equals(ACTION_DELETE_MESSAGE)){
				//删除消息 
				String id = intent.getStringExtra("id");
				// Only the first message with a matching id is removed; an empty id or no match
				// changes nothing.
				if(!TextUtils.isEmpty(id)){
					MyMessageBean foundItem = null;
					for (MyMessageBean item : messages) {
						if (item.message_id.equals(id)) {
							foundItem = item;
							break;
						}
					}

					if(foundItem != null){
						messages.remove(foundItem);
						adapter.notifyDataSetChanged();
						count = messages.size(); //更新数据总数
						updateGlobalNewFlag(); //更新新消息标志
					}
				}
			}else if(intent.getAction().equals(ACTION_MESSAGE_READED)){
				//消息已阅读
				String id = intent.getStringExtra("id");
				// The first matching message is marked read; the unread flag is recomputed even
				// when no message matched.
				if(!TextUtils.isEmpty(id)){
					for (MyMessageBean item : messages) {
						if (item.message_id.equals(id)) {
							item.is_new = "0";
							adapter.notifyDataSetChanged();
							break;
						}
					}
					updateGlobalNewFlag();
				}
			}else if(intent.getAction().equals(ACTION_MSG_CLEAR_ALL_DATA)){
				//清除所有消息
				int type = intent.getIntExtra("type", -1);
				// A missing type extra reads as -1 and is ignored, and a clear meant for the other
				// box, such as type 2 reaching the inbox with boxType 1, is ignored too.
				if(type > 0 && type == boxType){
					messages.clear();
					adapter.notifyDataSetChanged();
					count = 0;
					updateGlobalNewFlag(); //更新新消息标志
				}
			}else if(intent.getAction().equals(ACTION_REFRESH_MESSAGE_BOX_DATA)){
				//刷新消息箱列表
				messages.clear();
				// Unlike a clear, a refresh applies to either box and reloads page 1 after
				// emptying the list.
				adapter.notifyDataSetChanged();
				count = 0;
				loadData(1);
			}
		}
		
	}

}
