/*
 * Home screen that builds a list with four header views (rolling banner, eight navigation icons,
 * an ad strip and a pair of tabs) and fills it from a JSON page description. The JSON comes first
 * from preferences or a bundled asset and is then requested from the server. applyData parses it
 * into FirstPageNetDataBean and pushes it into the header views, badges, ads, a once-a-day
 * full-screen dialog and the list adapter. Views must be injected and the headers added in
 * onCreate before the first applyData, because applyData writes into them. Navigation clicks
 * either start activities or send a tab-change broadcast, and a receiver toggles the check-in
 * badge.
 */
package com.lordelix.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.books.BooksMainActivity;
import com.lordelix.activity.mallRebate.ShopListByTypeActivity;
import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;
import com.lordelix.activity.search.GoodsSearchInFirstPageActivity;
import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;
import com.lordelix.activity.siteMessage.MessagesActivity;
import com.lordelix.activity.superRebate.BrandPrivilegeActivity;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter2;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.listener.IntCallback;
import app.ui.DensityUtil;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.base.util.FileDownloader;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.common.LordelixApplication;
import app.ui.HotPicJumper;
import com.lordelix.model.FirstPageNetDataBean;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.UserVarsBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.mvp.views.goodBargain.GoodBargainMainActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zxing.CaptureActivity;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import com.lordelix.base.common.Constant;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

public class FirstPageActivity extends NetBaseActivity implements IntCallback {
	public static final String TAG = FirstPageActivity.class.getSimpleName();

	/**
	 * Used by applyData: with 10, the "get more" footer is added once the 9.9 list has at least 10
	 * / 2 = 5 cells.
	 */
	public static int pageSize = 10;

	@ViewInject(R.id.listView)
	ListView listView;

	/**
	 * Inflated once in onCreate. applyData removes it before adding it, so repeated calls do not
	 * stack it.
	 */
	View footerView;
	TwinCellAdapter2 adapter;

	@ViewInject(R.id.picRollingDisplayView)
	private PicRollingDisplayView rollingDisplayView;
	@ViewInject(R.id.indicatorView)
	private PositionIndicatorView indicatorView;

	@ViewInject(R.id.titleRightBtnBubble)
	private ImageView messageBubble;

	private Handler handler;
	private ImageLoader imageLoader;

	@ViewInject(R.id.navBrandPrivilegeTv)
	private TextView brandPrivilegeTv;
	@ViewInject(R.id.navSuperRebatePic)
	private ImageView superRebatePic;
	@ViewInject(R.id.navSuperRebateNum)
	private TextView superRebateNum;
	@ViewInject(R.id.navNinePointNinePic)
	private ImageView ninePointNinePic;
	@ViewInject(R.id.navNinePointNineNum)
	private TextView ninePointNineNum;
	@ViewInject(R.id.navBrandPrivilegePic)
	private ImageView brandPrivilegePic;
	@ViewInject(R.id.navCheckInEveryDayPic)
	private ImageView checkInPic;
	@ViewInject(R.id.navCheckInEveryDayNum)
	private TextView checkInNum;
	@ViewInject(R.id.navCouponPic)
	private ImageView couponPic;
	@ViewInject(R.id.navTeamBuyingPic)
	private ImageView teamBuyingPic;
	@ViewInject(R.id.navTeamBuyingTv)
	private TextView teamBuyingTv;
	@ViewInject(R.id.navTicketPic)
	private ImageView ticketPic;
	@ViewInject(R.id.navInvitePic)
	private ImageView invitePic;

	@ViewInject(R.id.redPackage)
	ImageView redPackagePic;

	@ViewInject(R.id.reloadFrame)
	private RelativeLayout reloadFrame;

	@ViewInject(R.id.adFrame)
	private LinearLayout adFrame;

	private LayoutInflater inflater;

	private ArrayList<NinePointNineBean> ninePointNineList = new ArrayList<NinePointNineBean>();
	private ArrayList<NinePointNineBean> superRebateList = new ArrayList<NinePointNineBean>();
	/**
	 * Rows built from ump_list and super_list by TwinCellsListBean in applyData.
	 */
	ArrayList<TwinCellsBean> ninePointNineCells = new ArrayList<TwinCellsBean>();
	ArrayList<TwinCellsBean> superRebateCells = new ArrayList<TwinCellsBean>();

	/**
	 * Records which list the adapter is showing; applyData sets it to "ninePointNine" whenever it
	 * binds a new adapter.
	 */
	String adapterType = "ninePointNine";

	/**
	 * Last parsed page data; click() reads the check-in ad and confirm fields from it.
	 */
	FirstPageNetDataBean data = null;

	boolean firstLoad = true;

	private CheckInReceiver checkInReceiver;

	private HotPic fullScreenAd;
	/**
	 * Set only when the dialog is actually shown, so onResume does not open it a second time in
	 * this activity instance.
	 */
	boolean fullScreenAdShown;

	/**
	 * Date as yyyy-MM-dd, taken once in onCreate and stored as the click date when the 9.9 or
	 * super-rebate entry is opened.
	 */
	private String currentDate;

	/**
	 * Both default to true; applyData clears them when the server sends is_hidden_book or
	 * is_hidden_ugc equal to "1", and click() then picks the other destination.
	 */
	private boolean showBooks = true;
	private boolean showGoodBargain = true;

	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_page);
		// Must follow setContentView so the annotated fields and OnClick handlers resolve against
		// the inflated content.
		ViewUtils.inject(this);
		handler = new Handler();
		inflater = LayoutInflater.from(this);

		imageLoader = new ImageLoader(this);

		screenWidth = DensityUtil.getDisplayMetrics(FirstPageActivity.this).widthPixels;

		checkInReceiver = new CheckInReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lordelix.action.ACTION_NOT_CHECK_TODAY");
		filter.addAction("com.lordelix.action.ACTION_CHECKED_TODAY");
		// The receiver handles the two check-in actions and is unregistered in onDestroy.
		AppUtils.registerNotExported(FirstPageActivity.this, checkInReceiver, filter);

		Calendar c = Calendar.getInstance();
		Date now = new Date(c.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		this.currentDate = sdf.format(now);
		DebugLog.error(TAG, "currentDateString=" + this.currentDate);

		// Clicks on the footer go to BottomNavClickListener, not through click().
		footerView = inflater.inflate(R.layout.sub_layout_get_more_in_firstpage, null);
		footerView.setOnClickListener(new BottomNavClickListener(this));

		// --------------------------------Hot Pic-----------------------------------------
		View view = inflater.inflate(R.layout.sublayout_firstpage_rolling_pic, null);
		// These fields are re-pointed at the views inside the banner header, so applyData and
		// onDestroy work on the banner that is actually in the list.
		rollingDisplayView = (PicRollingDisplayView) view.findViewById(R.id.picRollingDisplayView);
		indicatorView = (PositionIndicatorView) view.findViewById(R.id.indicatorView);

		rollingDisplayView.setItemOnClickListener(new HotPicItemClickListener(this));
		rollingDisplayView.setOnPageChangedListener(new RollingPageListener(this));
		rollingDisplayView.setPositionIndicatorView(indicatorView);
		listView.addHeaderView(view);

		// --------------------------------logo navs-----------------------------------------
		view = inflater.inflate(R.layout.sublayout_firstpage_navs, null);

		// The navigation header lives outside the content view, so a second injection binds the
		// nav fields and their OnClick handlers to it.
		ViewUtils.inject(this, view);
		listView.addHeaderView(view);

		// ----ads----
		view = inflater.inflate(R.layout.sublayout_firstpage_ads, null);
		// The ad frame itself becomes the header; applyData appends one item view per
		// activity_list entry.
		adFrame = (LinearLayout) view.findViewById(R.id.adFrame);
		listView.addHeaderView(adFrame);

		// ----9.9 / superRebate----
		view = inflater.inflate(R.layout.meun_to_nine_and_superrebate, null);

		RelativeLayout ninePointNineFrame = (RelativeLayout) view.findViewById(R.id.ninePointNineFrame);
		RelativeLayout superRebateFrame = (RelativeLayout) view.findViewById(R.id.superRebateFrame);
		TextView ninePointNineTab = (TextView) view.findViewById(R.id.ninePointNine);
		TextView superRebateTab = (TextView) view.findViewById(R.id.superRebate);

		// Each tab listener gets the other tab first and its own tab second.
		ninePointNineFrame.setOnClickListener(new NinePointNineTabListener(this, superRebateTab, ninePointNineTab));
		superRebateFrame.setOnClickListener(new SuperRebateTabListener(this, ninePointNineTab, superRebateTab));

		// Header order is banner, navigation icons, ads, then tabs.
		listView.addHeaderView(view);

		// Cached or bundled data is shown at once, then fresh data is requested.
		loadFirstPage();
		loadData();
	}

	/**
	 * Uses the "firstPageJson" preference when it is non-empty. Otherwise it reads the bundled
	 * asset and stores the text, so later launches take the preference path.
	 */
	private void loadFirstPage() {
		String json = PrefsUtil.getString("firstPageJson");
		if (TextUtils.isEmpty(json)) {
			json = readAsset("fristPageJson.txt");
			DebugLog.error(TAG, "***********************************" + json);
			PrefsUtil.putString("firstPageJson", json);
			applyData(json);
		} else {
			applyData(json);
		}
	}

	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. Any
	 * exception leaves the result as "", which Gson parses to null, so applyData then changes
	 * nothing.
	 */
	public String readAsset(String fileName) {
		String res = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Sends the stored "superTime" and "nineTime" integers as strings with device_type "app" to
	 * the load_index endpoint; FirstPageCallback handles the reply.
	 */
	private void loadData() {

		DebugLog.error(TAG, "*************loadData()");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_type", "app");
		params.put("super_start_time", String.valueOf(PrefsUtil.getInt("superTime")));
		params.put("ump_start_time", String.valueOf(PrefsUtil.getInt("nineTime")));

		NetRequest.post(this, Constant.getPublicServiceUrl() + "load_index", new FirstPageCallback(this), params);
	}

	/**
	 * Parses the JSON and applies each non-null section independently; a null result from Gson
	 * skips everything. Settings sections are saved to preferences for use elsewhere.
	 */
	void applyData(String json) {
		Gson gson = new Gson();
		data = gson.fromJson(json, FirstPageNetDataBean.class);
		if (data != null) {
			if (data.order_tracking != null) {
				PrefsUtil.putObject(data.order_tracking, "OrderTrackingSettings");
			}

			// The app filter list is stored only when it has entries, so an empty list keeps any
			// earlier saved value.
			if (data.taobao_app_filter != null && data.taobao_app_filter.size() > 0) {
				PrefsUtil.putObject(data.taobao_app_filter, "TaobaoTmallAppBlocker");
			}

			// Swaps the third icon's label and image to brand privilege; click() then opens
			// BrandPrivilegeActivity instead of BooksMainActivity.
			if (!TextUtils.isEmpty(data.is_hidden_book) && data.is_hidden_book.equals("1")) {
				showBooks = false;
				brandPrivilegeTv.setText(getResources().getString(R.string.brandPrivilegeTitle));
				brandPrivilegePic.setImageResource(R.mipmap.icon_brand_preference);
			}

			if (!TextUtils.isEmpty(data.is_hidden_ugc) && data.is_hidden_ugc.equals("1")) {
				showGoodBargain = false;
				teamBuyingTv.setText(getResources().getString(R.string.teamBuyingRebateTitle));
				teamBuyingPic.setImageResource(R.mipmap.icon_nav_team_buying);
			}

			// onResume hides this bubble again whenever debugEnabled is false.
			if (data.msg_count > 0) {
				messageBubble.setVisibility(View.VISIBLE);
			} else {
				messageBubble.setVisibility(View.GONE);
			}

			if (data.hot_pics != null && data.hot_pics.size() > 0) {
				rollingDisplayView.setPicList(data.hot_pics, true);
				indicatorView.setData(data.hot_pics);
				rollingDisplayView.startRolling();
			}


			// Only the first envelope with a non-empty image is used; the loop stops after binding
			// it.
			if (data.red_envelope != null && data.red_envelope.size() > 0) {
				for (HotPic envelope : data.red_envelope) {
					if (TextUtils.isEmpty(envelope.img))
						continue;

					imageLoader.displayWithListener(redPackagePic, envelope.img, new FirstPageImageCallback(this));

					redPackagePic.setOnClickListener(new HotPicClickListener(this, envelope));
					break;
				}
			}


			// Icons are replaced only when the list has exactly 8 entries, index 0 to 7 mapping to
			// super rebate, 9.9, brand, check-in, coupon, team buying, ticket and invite. Any
			// other size keeps the default icons, and null entries or empty images are skipped.
			if (data.nav_list != null && data.nav_list.size() == 8) {
				for (int i = 0; i < 8; i++) {

					if (data.nav_list.get(i) == null || TextUtils.isEmpty(data.nav_list.get(i).img))
						continue;
					ImageView pic = null;
					if (i == 0) {
						pic = superRebatePic;
					}
					if (i == 1) {
						pic = ninePointNinePic;
					}
					if (i == 2) {
						pic = brandPrivilegePic;
					}
					if (i == 3) {
						pic = checkInPic;
					}
					if (i == 4) {
						pic = couponPic;
					}
					if (i == 5) {
						pic = teamBuyingPic;
					}
					if (i == 6) {
						pic = ticketPic;
					}
					if (i == 7) {
						pic = invitePic;
					}

					if (pic != null) {
						imageLoader.display(pic, data.nav_list.get(i).img);
					}
				}
			}


			// Shows the badge only for a positive all-digit count, capped as text: "7" shows "7",
			// "150" shows "99+". A count of zero or a non-digit value leaves the badge as it was.
			if (!TextUtils.isEmpty(data.super_count) && TextUtils.isDigitsOnly(data.super_count) && Integer.parseInt(data.super_count) > 0) {
				superRebateNum.setVisibility(View.VISIBLE);
				superRebateNum.setText(data.super_count);
				if (Integer.parseInt(data.super_count) > 99) {
					superRebateNum.setText("99+");
				}
			}


			//9.9次數
			if (!TextUtils.isEmpty(data.ump_count) && TextUtils.isDigitsOnly(data.ump_count) && Integer.parseInt(data.ump_count) > 0) {
				ninePointNineNum.setVisibility(View.VISIBLE);
				ninePointNineNum.setText(data.ump_count);
				if (Integer.parseInt(data.ump_count) > 99) {
					ninePointNineNum.setText("99+");
				}
			}

			//ADS
			if (data.activity_list != null && data.activity_list.size() > 0) {
				for (HotPic ad : data.activity_list) {
					View layAd = inflater.inflate(R.layout.sublayout_firstpage_ads_item, null);
					RelativeLayout adItem = (RelativeLayout) layAd.findViewById(R.id.adItem);
					TextView adTitle = (TextView) layAd.findViewById(R.id.adTitle);
					ImageView adPic = (ImageView) layAd.findViewById(R.id.adPic);

					adTitle.setText(ad.title);

					int width = DensityUtil.getDisplayMetrics(FirstPageActivity.this).widthPixels;
					ViewGroup.LayoutParams layoutParams = adPic.getLayoutParams();//获取控件的layoutParams布局参数
					// Keeps a 720:250 ratio at full screen width, so 1080 px wide gives 1080 * 250
					// / 720 = 375 px high.
					layoutParams.height = width * 250 / 720;   //设置图片的高度
					layoutParams.width = width;
					adPic.setLayoutParams(layoutParams);

					imageLoader.display(adPic, ad.img);

					adItem.setOnClickListener(new HotPicOtherClickListener(this, ad));

					adFrame.addView(layAd);
				}
			}
			//全屏广告
			if (data.full_screen_ads != null && data.full_screen_ads.size() > 0) {
				// Only the first full-screen ad is used. If its file is not on disk yet it is
				// downloaded under the same name isFullScreenAdCached checks, and onResume shows
				// it once the file exists.
				fullScreenAd = data.full_screen_ads.get(0);

				if (fullScreenAd != null) {
					if(isFullScreenAdCached(fullScreenAd)){
						DebugLog.error(TAG, "pic loaded");
						showFullScreenAd(fullScreenAd);
					}else{
						DebugLog.error(TAG, "need download pic");
						String url = fullScreenAd.img;
						FileDownloader.download(url, AppConfig.imageDir + url.substring(url.lastIndexOf("/") + 1), null);
					}

				}
			}


			// A new adapter replaces the old one on each call. When ump_list is empty, no adapter
			// is set here.
			if (data.ump_list != null && data.ump_list.size() > 0) {
				ninePointNineList = data.ump_list;
				ninePointNineCells = new TwinCellsListBean().changeToTwinCellsList(ninePointNineList);
				if (ninePointNineCells != null) {
					adapter = new TwinCellAdapter2(FirstPageActivity.this, ninePointNineCells, "ninePointNine");
					listView.setAdapter(adapter);
					adapterType = "ninePointNine";

					if (ninePointNineCells.size() >= pageSize / 2) {
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
						listView.addFooterView(footerView);
					}
					DebugLog.error(TAG, "set adapter for listView");
				}
			} else {
				// With no 9.9 items, the reload frame is shown as the empty view. Its button calls
				// loadData again.
				listView.setEmptyView(reloadFrame);
			}


			// The super-rebate rows are only prepared here; the list keeps showing the 9.9
			// adapter.
			if (data.super_list != null && data.super_list.size() > 0) {
				superRebateList = data.super_list;
				superRebateCells = new TwinCellsListBean().changeToTwinCellsList(superRebateList);
			}
		}
	}

	/**
	 * The local file name is the part of the image URL after the last "/", so ".../a/b.jpg" maps
	 * to imageDir + "b.jpg". applyData's download and showFullScreenAd build the same path.
	 */
	private boolean isFullScreenAdCached(HotPic ad) {
		String path = AppConfig.imageDir + ad.img.substring(ad.img.lastIndexOf("/") + 1);
		return new File(path).exists();
	}

	/**
	 * Single handler for the title buttons, the reload button and the eight navigation frames,
	 * dispatched by view id.
	 */
	@OnClick({R.id.titleLeftBtn, R.id.titleRightBtn, R.id.titleMiddlePic, R.id.reloadBtn, R.id.navNinePointNineFrame, R.id.navSuperRebateFrame,
			R.id.navBrandPrivilegeFrame, R.id.navCheckInEveryDayFrame, R.id.navCouponFrame, R.id.navTeamBuyingFrame, R.id.navTicketFrame,
			R.id.navInviteFrame})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.titleLeftBtn:
				jumpActivity(CaptureActivity.class, false);
				break;

			case R.id.titleRightBtn:
				jumpActivity(MessagesActivity.class, true);
				break;

			case R.id.titleMiddlePic:
				Bundle bundle = new Bundle();
				bundle.putString("from", "main");
				jumpActivity(GoodsSearchInFirstPageActivity.class, bundle, false);
				break;

			case R.id.reloadBtn:
				loadData();
				break;


			case R.id.navSuperRebateFrame:
				openSuperRebateTab();
				break;

			// Records today's date as the 9.9 click time and hides its badge after starting the
			// activity.
			case R.id.navNinePointNineFrame:    //9.9额限时抢购
				PrefsUtil.putString("ninePointNineClickTime", currentDate);
				DebugLog.error(TAG, "ninePointNineClickTime click=" + PrefsUtil.getString("ninePointNineClickTime"));
				jumpActivity(NinePointNineMainActivity.class, false);
				ninePointNineNum.setVisibility(View.GONE);
				break;
			case R.id.navBrandPrivilegeFrame:   //品牌特惠
				if (showBooks) {
					jumpActivity(BooksMainActivity.class, false);
				} else {
					jumpActivity(BrandPrivilegeActivity.class, false);
				}
				break;
			case R.id.navCheckInEveryDayFrame:  //每日签到
				// With check-in not yet done and all three confirm fields present, a dialog offers
				// continuing to sign in or opening the confirm page. Otherwise it goes straight to
				// SignInEveryDayActivity. The first baodao ad, if any, rides along as "signInAD".
				UserVarsBean userVars = UserSession.getUserVars();
				Bundle extras = new Bundle();
				if (data.baodao_ads != null && data.baodao_ads.size() > 0) {
					extras.putSerializable("signInAD", data.baodao_ads.get(0));
				}

				if (userVars.signInedToday) {
					jumpActivity(SignInEveryDayActivity.class, extras, true);
				} else {
					if (!TextUtils.isEmpty(data.baodao_confirm_url) && !TextUtils.isEmpty(data.baodao_confirm_notice) && !TextUtils.isEmpty(data.baodao_confirm_button_text) && !UserSession.getUserVars().signInedToday) {
						DialogUtils.showCustomConfirmDialog(null, data.baodao_confirm_notice,
								getResources().getString(R.string.continueSignIn), data.baodao_confirm_button_text, FirstPageActivity.this, new SignInJumpListener(this, extras), new BaodaoWebJumpListener(this));
					} else {
						jumpActivity(SignInEveryDayActivity.class, extras, true);
					}
				}
				break;
			case R.id.navCouponFrame:        //领券中心
				openCouponTab();
				break;
			case R.id.navTeamBuyingFrame:       //好价团购
				// When the server hides this feature, the frame opens ShopListByTypeActivity with
				// typeId "31" instead.
				if (showGoodBargain) {
					jumpActivity(GoodBargainMainActivity.class, false);
				} else {
					Bundle goodBargain = new Bundle();
					goodBargain.putString("typeId", "31");
					jumpActivity(ShopListByTypeActivity.class, goodBargain, false);
				}
				break;
			case R.id.navTicketFrame:
				Bundle ticket = new Bundle();
				ticket.putString("typeId", "26");
				jumpActivity(ShopListByTypeActivity.class, ticket, false);
				break;
			case R.id.navInviteFrame:       //邀请好友
				HotPicJumper.openInvitePage(this);
				break;
		}


	}

	/**
	 * Asks the tab host, via broadcast, to switch to the super-rebate tab, then records today's
	 * date as the click time and hides the badge.
	 */
	final void openSuperRebateTab() {
		Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
		intent.putExtra("tabId", R.id.tabSupperRebate);
		sendBroadcast(intent);

		PrefsUtil.putString("superRebateClickTime", currentDate);
		DebugLog.error(TAG, "superRebateClickTime click=" + PrefsUtil.getString("superRebateClickTime"));
		superRebateNum.setVisibility(View.GONE);
	}

	/**
	 * Switches to the mall-rebate tab with showCupon set so the coupon view is opened.
	 */
	private void openCouponTab() {
		Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
		intent.putExtra("tabId", R.id.tabMallRebate);
		intent.putExtra("showCupon", true);
		sendBroadcast(intent);
	}

	/**
	 * IntCallback hook: broadcasts a tab change using the given position as the tab id.
	 */
	@Override
	public void onSelected(int position) {
		Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
		intent.putExtra("tabId", position);
		sendBroadcast(intent);
	}

	/**
	 * A "not checked today" broadcast shows the check-in badge only for a logged-in user; "checked
	 * today" hides it unconditionally.
	 */
	class CheckInReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.error(TAG, "onReceive()  " + intent.getAction());
			if (intent.getAction().equals("com.lordelix.action.ACTION_NOT_CHECK_TODAY")) {
				if (isLogined(FirstPageActivity.this)) {
					checkInNum.setVisibility(View.VISIBLE);
				}
			} else if (intent.getAction().equals("com.lordelix.action.ACTION_CHECKED_TODAY")) {
				checkInNum.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Shows the cached ad image in a dialog at most once per calendar day, compared through the
	 * stored "fullScreenAdLastShowTime" string. The close button dismisses it and tapping the
	 * picture goes to HotPicDialogClickListener.
	 */
	private void showFullScreenAd(HotPic ad) {
		String lastShowTime = PrefsUtil.getString("fullScreenAdLastShowTime");

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFormat.format(c.getTime());

		if (!lastShowTime.equals(today)) {
			fullScreenAdShown = true;
			LayoutInflater inflater = LayoutInflater.from(FirstPageActivity.this);
			RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_main_page_ad, null);

			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			// The custom layout is set on the dialog window after show().
			dialog.getWindow().setContentView(dialogView);

			ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.closeBtn);
			closeBtn.setOnClickListener(new DialogDismissListener(this, dialog));

			ImageView pic = (ImageView) dialogView.findViewById(R.id.pic);
			String path = AppConfig.imageDir + ad.img.substring(ad.img.lastIndexOf("/") + 1);
			Drawable drawable = Drawable.createFromPath(path);

			pic.setImageDrawable(drawable);

			pic.setOnClickListener(new HotPicDialogClickListener(this, ad, dialog));
			// Saving today's date here is what blocks a second showing on the same day.
			PrefsUtil.putString("fullScreenAdLastShowTime", today);
		}
	}

	/**
	 * Stops the banner and unregisters the receiver registered in onCreate before the base
	 * teardown.
	 */
	@Override
	public void onDestroy() {
		rollingDisplayView.stopRolling();
		unregisterReceiver(checkInReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Covers the case where the download started in applyData finished after the activity was
		// created.
		if (fullScreenAd != null && isFullScreenAdCached(fullScreenAd) && !fullScreenAdShown) {
			showFullScreenAd(fullScreenAd);
		}

		if (!LordelixApplication.debugEnabled) {
			messageBubble.setVisibility(View.GONE);
		}
	}


	/**
	 * True between the first back press and the delayed exitRunnable; while true, another back
	 * press takes the default back action.
	 */
	boolean exitPending = false;

	private Runnable exitRunnable = new ResetFlagRunnable(this);

	@Override
	public void onBackPressed() {
		if (exitPending) {
			super.onBackPressed();
		} else {
			exitPending = true;
			show(R.string.repressBtnToQuite);
			// The first press shows a prompt and schedules exitRunnable 5000 ms later.
			handler.postDelayed(exitRunnable, 5000);
		}
	}

}
