/*
 * Shows a paged goods list topped by list-view headers: a four-tab navigation bar with count
 * badges, then a block of flash-sale items. loadData posts one request at a time carrying the
 * saved per-tab click times and the paging values. SuperRebateRequestCallback stores the parsed
 * counts, goods and flash-sale items in this fragment's fields, removes old headers on page one,
 * hands the goods to the pager and calls showHeaders. showHeaders builds the nav bar once per view
 * and records the flash-sale headers in headerViews so they can be removed later. Items not yet
 * started feed a countdown run by the handler and countdownTask fields.
 */
package com.lordelix.fragment.superRebate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.lordelix.activity.superRebate.PopupOutsideTouchListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter2;
import com.lordelix.adapter.ninepointnine.NinePointNineAdapter;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.fragment.BaseFragment;
import app.ui.DensityUtil;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.CountBean;
import com.lordelix.model.superRebate.NotPanicTimeBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class SuperRebateAllTypeFragment extends BaseFragment {

    private ImageLoader imageLoader;
    RelativeLayout todayNewGoodsLayout;
    TextView brandPreferenceNum;
    TextView todayNewGoodsNum;
    TextView finalBuyingNum;
    TextView noticeTomorrowNum;
    ImageView panicCountdownIcon;
    RelativeLayout brandPreferenceLayout;
    RelativeLayout finalBuyingLayout;
    RelativeLayout noticeTomorrowLayout;
    LinearLayout panicStatusLayout;
    /**
     * Filled by ViewUtils.inject in onCreateView, and null before that runs.
     */
    @ViewInject(R.id.listView)
    XListViewWithOutFoot listView;
    /**
     * Pager that receives each loaded page through onDataLoaded; initList builds it over listData.
     */
    FootPager<NinePointNineBean> listPagingListener;
    /**
     * The callback makes this the list's empty view when a response has no listdata.
     */
    @ViewInject(R.id.emptyViews)
    LinearLayout emptyView;
    /**
     * Created in initList and shared with goodsAdapter; the callback replaces this reference with
     * the parsed listdata when present, or clears it when absent.
     */
    ArrayList<NinePointNineBean> listData;
    SuperRebateTypeAndGoodsListBean typeAndGoodsBean;
    NinePointNineAdapter goodsAdapter;
    /**
     * Flash-sale items shown as headers; the callback replaces it with the parsed seckill_list or
     * clears it.
     */
    ArrayList<PanicBuyingGoodsBean> panicBuyingGoods=new ArrayList<PanicBuyingGoodsBean>();
    /**
     * Badge counts for the four nav tabs; showHeaders reads it only when it first builds the nav
     * bar.
     */
    CountBean countBean;
    /**
     * Rows per page, sent as page_rows and given to the pager.
     */
    private int pageRows=20;
    /**
     * Nav bar header; null means showHeaders must inflate it again.
     */
    private View navHeaderView;
    /**
     * One entry per flash-sale item that has not started, holding its status TextView and seconds
     * left; the handler keeps scheduling the countdown only while this has entries.
     */
    ArrayList<NotPanicTimeBean> notPanicTimes=new ArrayList<NotPanicTimeBean>();
    /**
     * Flash-sale title rows, item rows and divider added by showHeaders, tracked so they can be
     * detached before a rebuild; the nav header is not in this list.
     */
    ArrayList<View> headerViews=new ArrayList<View>();
    CouponDialog couponDialog;
    private ImageView exclamatoryMark;
    PopupWindow noticePopup;
    private int screenWidth;
    private int screenHeight;
    private boolean initialized = false;
    //各标签的点击时间
    private String brandPreferenceClickTime;
    private String todayNewGoodsClickTime;
    private String finalBuyingClickTime;
    private String noticeTomorrowClickTime;

    /**
     * Inflates and injects the layout, loads the four saved tab click times from prefs, resets the
     * nav header and the list, and records the screen size that showNoticePopup uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_super_rebate_all_type, container, false);
        ViewUtils.inject(this, view);
        brandPreferenceClickTime=PrefsUtil.getString("brandPreferenceClickTime");
        todayNewGoodsClickTime=PrefsUtil.getString("todayNewGoodsClickTime");
        finalBuyingClickTime=PrefsUtil.getString("finalBuyingClickTime");
        noticeTomorrowClickTime=PrefsUtil.getString("noticeTomorrowClickTime");
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // navHeaderView outlives a recreated view, so the old header is detached and nulled, which
        // forces showHeaders to inflate a fresh one.
        if(navHeaderView!=null){
            listView.removeHeaderView(navHeaderView);
        }
        navHeaderView=null;
        // Each view creation gets a new listData, adapter and pager.
        initList();
        //得到屏幕的宽和高
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width sets the notice popup's size; height decides whether the popup opens below or
        // above the icon.
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
        return view;
    }

    /**
     * Connects the list view to a new NinePointNineAdapter and a SuperRebateAllTypeAdapter pager
     * over the same listData. It then detaches flash-sale headers left from an earlier view and
     * empties headerViews so showHeaders starts from none.
     */
    private void initList() {
        listData = new ArrayList<>();
        imageLoader = new ImageLoader(getActivity());
        goodsAdapter = new NinePointNineAdapter(getActivity(), listData);
        listView.setPullLoadEnable(true);
        listPagingListener = new SuperRebateAllTypeAdapter(this, getActivity(), listData, listView, pageRows);
        // The pager is registered as the list's XListViewListener, so the list's refresh and
        // load-more events reach it.
        listView.setXListViewListener(listPagingListener);
        listView.setAdapter(goodsAdapter);
        if(headerViews.size()>0){
            for(View view : headerViews){
                listView.removeHeaderView(view);
            }
            headerViews.clear();
        }
    }

    /**
     * Runs after every response. The nav bar is built and added only while navHeaderView is null.
     * The flash-sale title, rows and divider are inflated and added on every call in which
     * panicBuyingGoods has items, and each is recorded in headerViews.
     */
    final void showHeaders() {
        if (navHeaderView == null) {
            navHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_super_rabate_nav_meuns, null);
            brandPreferenceNum = (TextView) navHeaderView.findViewById(R.id.brandPreferenceNum);
            todayNewGoodsNum = (TextView) navHeaderView.findViewById(R.id.todayNewGoodsNum);
            finalBuyingNum = (TextView) navHeaderView.findViewById(R.id.finalBuyingNum);
            noticeTomorrowNum = (TextView) navHeaderView.findViewById(R.id.noticeTomorrowNum);
            brandPreferenceLayout=(RelativeLayout) navHeaderView.findViewById(R.id.brandPreference);
            todayNewGoodsLayout=(RelativeLayout)navHeaderView.findViewById(R.id.todayNewGoods);
            finalBuyingLayout=(RelativeLayout)navHeaderView.findViewById(R.id.finalBuying);
            noticeTomorrowLayout=(RelativeLayout)navHeaderView.findViewById(R.id.noticeTomorrow);
            // bindNavClicks needs the four tab layouts found just above, so it must come after
            // them.
            bindNavClicks();
            listView.addHeaderView(navHeaderView);
            // Badges are set only when the header is created; later responses update countBean but
            // not these views.
            setCount(brandPreferenceNum, countBean.brand_count);
            setCount(todayNewGoodsNum, countBean.today_count);
            setCount(finalBuyingNum, countBean.finally_count);
            setCount(noticeTomorrowNum, countBean.tomorrow_count);
        }

        // The whole flash-sale block, title included, is skipped when the list is null or empty.
        if(panicBuyingGoods!=null&&panicBuyingGoods.size()>0){
            View panicBuyingGoodsTitle=LayoutInflater.from(getActivity()).inflate(R.layout.sublayout_panic_buying_goods_title,null);
            exclamatoryMark=(ImageView)panicBuyingGoodsTitle.findViewById(R.id.exclamatoryMark);
            // The exclamation icon shows only when seckill_txt has a non-empty title and at least
            // one line, which is the data showNoticePopup renders.
            if(typeAndGoodsBean.seckill_txt!=null&&!TextUtils.isEmpty(typeAndGoodsBean.seckill_txt.title)&&typeAndGoodsBean.seckill_txt.txt!=null&&typeAndGoodsBean.seckill_txt.txt.size()>0){
                exclamatoryMark.setVisibility(View.VISIBLE);
                exclamatoryMark.setOnClickListener(new ReloadClickListener(this));
            }else{
                exclamatoryMark.setVisibility(View.GONE);
            }
            listView.addHeaderView(panicBuyingGoodsTitle);
            headerViews.add(panicBuyingGoodsTitle);
            boolean hasNotPanicTime=false;
            // Each non-null item gets its own inflated header row; null entries add no row.
            for(int i=0;i<panicBuyingGoods.size();i++){
                final PanicBuyingGoodsBean panic=panicBuyingGoods.get(i);
                if(panic!=null){
                    final View panicBuyingGoodsItem=LayoutInflater.from(getActivity()).inflate(R.layout.item_panic_buying_goods,null);
                    ImageView img=(ImageView) panicBuyingGoodsItem.findViewById(R.id.logo);
                    panicStatusLayout=(LinearLayout) panicBuyingGoodsItem.findViewById(R.id.panlic_statue);
                    panicCountdownIcon=(ImageView)panicBuyingGoodsItem.findViewById(R.id.panic_buying_countdown);
                    TextView bottomLine=(TextView)panicBuyingGoodsItem.findViewById(R.id.item_bottom);
                    LinearLayout couponsFrame=(LinearLayout)panicBuyingGoodsItem.findViewById(R.id.couponsFrame);
                    TextView couponsInfo=(TextView)panicBuyingGoodsItem.findViewById(R.id.CouponInfo);

                    // The bottomLine view is hidden on the last row, index size-1, so the block
                    // ends without it.
                    if(i==panicBuyingGoods.size()-1){
                        bottomLine.setVisibility(View.GONE);
                    }
                    imageLoader.display(img, panic.img_list[0]);
                    ((TextView)panicBuyingGoodsItem.findViewById(R.id.name)).setText(panic.title);
                    ((TextView)panicBuyingGoodsItem.findViewById(R.id.limitNum)).setText("限购"+panic.limit_one+"件");

                    ((TextView)panicBuyingGoodsItem.findViewById(R.id.price)).setText(panic.price_now);
                    ((TextView)panicBuyingGoodsItem.findViewById(R.id.rebate)).setText("购买后返"+panic.member_rebate_rate);
                    // The coupon frame is made visible and clickable only when coupon_price is
                    // non-empty; otherwise it keeps the visibility set in the layout.
                    if(!TextUtils.isEmpty(panic.coupon_price)){
                        couponsFrame.setVisibility(View.VISIBLE);
                        TwinCellAdapter2.setDiscountText(panic.coupon_price, couponsInfo);
                        couponsFrame.setOnClickListener(new CouponClickListener(this, panic));
                    }
                    final TextView panicStatus=(TextView)panicBuyingGoodsItem.findViewById(R.id.btn);
                    // time_desc picks the button style: not_start gives a green countdown, started
                    // an orange price with a PanicBuyingItemClickListener, and is_over a gray
                    // finished label. Any other value leaves the button as inflated.
                    if(panic.time_desc.equals("not_start")){//等待抢购
                        panicCountdownIcon.setVisibility(View.VISIBLE);
                        // last_time_int is seconds left; for example, 3725 gives 3725/3600 = 1
                        // hour, 3725/60%60 = 2 minutes and 3725%60 = 5 seconds, inserted unpadded.
                        // A non-numeric value makes parseInt throw NumberFormatException.
                        int timeHour=(Integer.parseInt(panic.last_time_int)/3600);
                        int timeMinute=(Integer.parseInt(panic.last_time_int)/60%60);
                        int timeSecond=(Integer.parseInt(panic.last_time_int)%60);
                        panicStatus.setText(String.format(getString(R.string.timeToGetBuy),String.valueOf(timeHour),String.valueOf(timeMinute),String.valueOf(timeSecond)));
                        panicStatusLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_super_rebate_green));
                        panicStatus.setTextColor(getResources().getColor(R.color.color4AB56F));
                        hasNotPanicTime=true;
                        int lastTime=Integer.parseInt(panic.last_time_int);
                        // The button, seconds left, price and click URL go into notPanicTimes,
                        // whose entries keep the handler's countdown scheduling alive.
                        NotPanicTimeBean notPanicItem=new NotPanicTimeBean(panicStatus,lastTime,panic.price_now,panic.click_url);
                        notPanicTimes.add(notPanicItem);
                        panicStatusLayout.setOnClickListener(new EmptyClickListener(this));
                    }else if(panic.time_desc.equals("started")){//马上抢购
                        panicStatus.setText(String.format(getString(R.string.panicBuyPrice),panic.price));
                        panicStatusLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_super_rebate_orange));
                        panicStatus.setTextColor(getResources().getColor(R.color.colorF7913F));
                        panicStatusLayout.setOnClickListener(new PanicBuyingItemClickListener(this, panic, panic));
                    }else if(panic.time_desc.equals("is_over")){//已结束
                        panicStatus.setText(Html.fromHtml(String.format(getString(R.string.finished))));
                        panicStatusLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_super_rebate_gray));
                        panicStatus.setTextColor(getResources().getColor(R.color.grayColor));
                        panicStatusLayout.setOnClickListener(new NoOpClickListener(this));
                    }
                    panicStatus.setPadding(0, DensityUtil.dipToPx(getActivity(),6),0,DensityUtil.dipToPx(getActivity(),6));
                    // The whole row has its own detail listener, separate from the status
                    // button's.
                    panicBuyingGoodsItem.setOnClickListener(new PanicBuyingDetailClickListener(this, panic));
                    listView.addHeaderView(panicBuyingGoodsItem);
                    headerViews.add(panicBuyingGoodsItem);
                }
            }
            // Any pending countdownTask post is removed before message 0 is sent, so a rebuild
            // restarts a single schedule instead of adding another.
            if(hasNotPanicTime){
                handler.removeCallbacks(countdownTask);
                Message message=new Message();
                message.what=0;
                handler.sendMessage(message);
            }
            // A 10dp blank TextView separates the headers from the goods list, and it is tracked
            // with them for removal.
            if(headerViews.size()>0){
                TextView divider=new TextView(getActivity());
                divider.setHeight(DensityUtil.dipToPx(getActivity(),10));
                listView.addHeaderView(divider);
                headerViews.add(divider);
            }
        }
    }
    /**
     * Shows a badge for any count other than "0", capped at "99+"; for example, "150" shows 99+
     * and "42" shows 42. For "0" the view's visibility is left as it was, and a non-numeric string
     * makes parseInt throw.
     */
    public void setCount(TextView tv, String count_str) {
        if (!count_str.equals("0")) {
            tv.setVisibility(View.VISIBLE);
            if (Integer.parseInt(count_str) > 99) {
                tv.setText("99+");
            } else {
                tv.setText(count_str);
            }
        }
    }

    /**
     * Set when a request starts and cleared by the callback on success or failure, so loadData
     * starts no second request until then.
     */
    boolean loading=false;
    /**
     * Outcome of the latest response, passed to the pager as its success flag.
     */
    boolean loadSucceeded=false;

    /**
     * Posts to the super endpoint with the four tab click times, each blank when unset, plus
     * page_index and page_rows. A call made while loading is true is dropped, not queued.
     */
    void loadData(int requestPage) {
        //保证程序在同一时间只请求一次
        if(!loading) {
            loading=true;
            HashMap<String, String> param = new HashMap<>();
            param.put("brand_start_time", orEmpty(brandPreferenceClickTime));
            param.put("today_start_time", orEmpty(todayNewGoodsClickTime));
            param.put("finally_start_time", orEmpty(finalBuyingClickTime));
            param.put("tomorrow_start_time", orEmpty(noticeTomorrowClickTime));
            param.put("page_index",String.valueOf(requestPage));
            param.put("page_rows",String.valueOf(pageRows));
            NetRequest.post(getActivity(), Constant.getPublicServiceUrl() + "super", new SuperRebateRequestCallback(this, requestPage), param);
        }

    }

    /**
     * Turns null into "" so every parameter value put in loadData is a non-null string; a
     * non-empty value comes back unchanged.
     */
    public String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Needs the four tab layouts that showHeaders finds; each tab gets its own listener holding
     * this fragment.
     */
    public void bindNavClicks(){
        brandPreferenceLayout.setOnClickListener(new BrandPrivilegeClickListener(this));
        todayNewGoodsLayout.setOnClickListener(new TodayNewGoodsClickListener(this));
        finalBuyingLayout.setOnClickListener(new FinalBuyingClickListener(this));
        noticeTomorrowLayout.setOnClickListener(new NinePointNineClickListener(this));
    }
    //倒计时的Handler
    Handler handler= new SuperRebateHandler(this);
    /**
     * Shared with SuperRebateHandler, which posts it one second after each message 0 while
     * notPanicTimes has entries.
     */
    Runnable countdownTask=new CountdownRunnable(this);

    /**
     * Removing pending countdown posts stops the task from running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Toggles the flash-sale rules popup: a showing popup is dismissed, and otherwise a new one is
     * built from seckill_txt and anchored to the exclamation icon. It relies on showHeaders having
     * set up that icon, which happens only when seckill_txt has a title and lines.
     */
    public void showNoticePopup(){
        if (noticePopup != null && noticePopup.isShowing()) {
            noticePopup.dismiss();
        }else{
            View popupView = getActivity().getLayoutInflater().inflate(R.layout.dialog_super_rebate_pannic_buy_notice, null);
            TextView title=(TextView)popupView.findViewById(R.id.title);
            title.setText(typeAndGoodsBean.seckill_txt.title);
            LinearLayout notices=(LinearLayout)popupView.findViewById(R.id.notices);
            // One inflated row per rule line, in list order.
            for(String item:typeAndGoodsBean.seckill_txt.txt){
                View noticeItem=getActivity().getLayoutInflater().inflate(R.layout.sublayout_panic_buy_notice,null);
                TextView content=(TextView)noticeItem.findViewById(R.id.content);
                content.setText(item);
                notices.addView(noticeItem);
            }
            ImageView arrowUp=(ImageView)popupView.findViewById(R.id.arrow_up);
            ImageView arrowDown=(ImageView)popupView.findViewById(R.id.arrow_down);
            // The popup is 90% of the screen width, for example 1080 px gives 972, and its height
            // is fixed at 530 px.
            int width=screenWidth*9/10;
            noticePopup = new PopupWindow(popupView,width, 530);
            noticePopup.setBackgroundDrawable(new BitmapDrawable());
            noticePopup.update();
            noticePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            noticePopup.setTouchable(true);
            // Outside touches, touch and focus are enabled so the popup takes input and sees taps
            // around it.
            noticePopup.setOutsideTouchable(true);
            noticePopup.setFocusable(true);

            int[] location=new int[2];
            exclamatoryMark.getLocationOnScreen(location);
            int x=location[0];
            int y=location[1];
            // When the icon is in the top half, the popup drops below it with the up arrow.
            // Otherwise it is placed above by subtracting the popup height, for example y 1500
            // minus 530 gives 970, and the arrow flips to point down.
            if(y<=screenHeight/2){
                noticePopup.showAsDropDown(exclamatoryMark);
            }else{
                noticePopup.showAtLocation(exclamatoryMark,Gravity.NO_GRAVITY,x,y-noticePopup.getHeight());
                arrowUp.setVisibility(View.GONE);
                arrowDown.setVisibility(View.VISIBLE);
            }

            // Touches reach PopupOutsideTouchListener first, which is given this popup.
            noticePopup.setTouchInterceptor(new PopupOutsideTouchListener(noticePopup));

            // A tap on the popup body goes to DismissClickListener.
            popupView.setOnClickListener(new DismissClickListener(this));
        }
    }

    /**
     * Shows the coupon dialog, whose button passes actionUrl to WebUrlClickListener, and then
     * stretches the dialog to the full display width.
     */
    public void showCouponDialog(String actionUrl) {
        View couponsView=View.inflate(getActivity(),R.layout.layout_coupons_toget,null);
        TextView goToGetCoupons=(TextView)couponsView.findViewById(R.id.goToGetCoupons);

        goToGetCoupons.setOnClickListener(new WebUrlClickListener(this, actionUrl));

        couponDialog =new CouponDialog(getActivity(),R.style.MyCouponsDialog,couponsView);
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.show();
        // The window attributes are read after show(), once the dialog's window exists; only the
        // width is changed before they are set back.
        WindowManager.LayoutParams params = couponDialog.getWindow().getAttributes();

        // 设置宽度
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(getActivity());
        params.width = dm.widthPixels;
        couponDialog.getWindow().setAttributes(params);
    }
    /**
     * AlertDialog that installs the given view in onCreate, so the content is set when the dialog
     * is first created and not in the constructor.
     */
    class CouponDialog extends AlertDialog{
        private View contentView;
        public CouponDialog(Context context, int theme,View view) {
            super(context, theme);
            this.contentView=view;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(contentView);
        }
    }
}
