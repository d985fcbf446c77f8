/*
 * Shows one super-rebate goods item. It reads the goods id, the panic-buying flag and the type
 * from the intent, then posts a detail request handled by DetailResponseCallback; bindGoods and
 * bindGoodsList fill the screen from the goods and its related list. The title bar starts fully
 * transparent and fades in through SuperRebateScrollListener as the page scrolls past the image
 * carousel, using picViewHeight as the full distance. A remaining-time countdown is computed in
 * bindGoods and driven by CountdownHandler, and onDestroy stops the carousel and removes the
 * countdown runnable. Three popups offer a menu, a rebate notice and a coupon dialog.
 */
package com.lordelix.activity.superRebate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter2;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.listener.ScrollListener;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DebugLog;
import app.ui.DensityUtil;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.base.view.ObservableScrollView;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

/**
 * 今日疯抢-商品详情
 */
public class SuperRebateDetailActivity extends NetBaseActivity {

    /**
     * Created by initMenuPopup on the first toggleMenu call and null until then.
     */
    PopupWindow menuPopup;
    /**
     * Rebuilt each time showNoticePopup opens it; kept so that the next call can dismiss it while
     * it is showing.
     */
    PopupWindow noticePopup;
    /**
     * Screen size in pixels, read in onCreate. It sizes the carousel and the notice popup and
     * decides whether the notice opens below or above its icon.
     */
    private int screenWidth, screenHeight;

    /**
     * Replaced by a new dialog on every showCouponDialog call.
     */
    CouponDialog couponDialog;

    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;
    @ViewInject(R.id.name)
    private TextView nameTv;
    @ViewInject(R.id.nowPrice)
    private TextView nowPriceTv;
    @ViewInject(R.id.oldPrice)
    private TextView oldPriceTv;
    @ViewInject(R.id.questionMark)
    private ImageView questionMarkIcon;
    @ViewInject(R.id.saveMoney)
    private TextView saveMoneyTv;
    @ViewInject(R.id.rebateRate)
    private TextView rebateRateTv;
    @ViewInject(R.id.seeMoreTitleFrame)
    private LinearLayout seeMoreTitleFrame;
    @ViewInject(R.id.listView)
    private ListViewInScrollView listView;
    @ViewInject(R.id.timeFrame)
    LinearLayout timeFrame;
    @ViewInject(R.id.btn)
    private TextView btn;
    @ViewInject(R.id.panicBuyIntroductionFrame)
    LinearLayout panicBuyIntroductionFrame;
    @ViewInject(R.id.panicBuyIntroduction)
    TextView panicBuyIntroduction;
    @ViewInject(R.id.picRollingDisplayView)
    PicRollingDisplayView picRollingDisplayView;
    @ViewInject(R.id.indicatorView)
    PositionIndicatorView indicatorView;
    @ViewInject(R.id.deadLine)
    TextView deadLine;
    @ViewInject(R.id.titleFrameInGoodsDetail)
    RelativeLayout titleFrame;
    @ViewInject(R.id.titleTv)
    TextView titleTv;
    @ViewInject(R.id.backBtn)
    ImageView backBtn;
    @ViewInject(R.id.moreBtn)
    ImageView moreBtn;
    @ViewInject(R.id.couponsFrame)
    private LinearLayout couponsFrame;
    @ViewInject(R.id.CouponInfo)
    private TextView couponInfoTv;

    private ImageLoader imageLoader;

    private String goodsId;
    private String type;
    /**
     * Related goods shown under the detail; bindGoodsList converts them into twin cells for the
     * adapter.
     */
    ArrayList<NinePointNineBean> goodsList = new ArrayList<NinePointNineBean>();
    private ArrayList<TwinCellsBean> twinCells = new ArrayList<TwinCellsBean>();
    /**
     * Comes from the isPanicBuying extra (default false) and makes loadDetail call
     * super_seckill_show instead of super_show.
     */
    boolean panicBuying = false;

    /**
     * Carousel height minus title bar height, set in bindGoods; the scroll offset at which the
     * title bar becomes fully opaque.
     */
    int picViewHeight = 0;
    private TwinCellAdapter2 adapter;
    private int titleHeight = 0;

    /**
     * Seconds left, built in bindGoods from last_time; for example 1 h 2 min 3 s gives 3723.
     */
    int countdownSeconds = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //获取传值
        goodsId = getIntent().getStringExtra("id");
        panicBuying = getIntent().getBooleanExtra("isPanicBuying", false);
        type = getIntent().getStringExtra("type");

        // Without a goods id nothing can be loaded, so an error is shown and the activity finishes
        // at once; super.onCreate is still called first because an Activity must call through to
        // it.
        if (TextUtils.isEmpty(goodsId)) {
            super.onCreate(savedInstanceState);
            show(R.string.error);
            this.finish();
            return;
        }
        title = getResources().getString(R.string.goodsDetailTitle);

        imageLoader = new ImageLoader(this);

        super.onCreate(savedInstanceState);

        // The layout must be set before ViewUtils.inject, which looks the @ViewInject views up in
        // it.
        setContentView(R.layout.activity_super_rebate_detail);
        ViewUtils.inject(this);
        actionBar.hide();//隐藏actionbar

        // Links the carousel to its dot indicator so the dots follow the current picture.
        picRollingDisplayView.setPositionIndicatorView(indicatorView);//绑定指示圆点组

        //处理listview
        titleTv.setText(getResources().getString(R.string.goodsDetailTitle));//设置标题栏文字
        loadDetail();  //加载商品详情
        listView.setFocusable(false);
        // Alpha 0 lets the carousel show through the title bar at the top of the page; the scroll
        // listener raises it later.
        titleFrame.getBackground().setAlpha(0);

        //设置标题栏文字透明度
        int titileTextColor = ColorUtils.setAlphaComponent(getResources().getColor(R.color.baseActionBarTextColor), 0);
        titleTv.setTextColor(titileTextColor);


        //设置轮播控件高度=屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The carousel is sized screenWidth by screenWidth, a square; a 1080 px wide screen gives
        // 1080 x 1080.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int imgHeight = screenWidth;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, imgHeight);
        picRollingDisplayView.setLayoutParams(lp);

    }

    private void loadDetail() {

        // The service name is appended to the public service base url, and the goods id is the
        // only posted parameter.
        String serviceName = panicBuying ? "super_seckill_show" : "super_show";
        HashMap<String, String> map = new HashMap<>();
        map.put("id", goodsId);

        NetRequest.post(this, Constant.getPublicServiceUrl() + serviceName,
                new DetailResponseCallback(this,this),
                map);
    }

    /**
     * 绑定商品LIst
     */
    final void bindGoodsList() {
        // The adapter is replaced only when the conversion returns a list. The "see more" title
        // and the list are hidden when goodsList is null or empty.
        TwinCellsListBean<NinePointNineBean> twinCellsListBean = new TwinCellsListBean<NinePointNineBean>();
        twinCells = twinCellsListBean.changeToTwinCellsList(goodsList);
        if (twinCells != null) {
            adapter = new TwinCellAdapter2(this, twinCells, "superRebate");
            listView.setAdapter(adapter);
        }

        if(goodsList != null && goodsList.size() > 0){
            seeMoreTitleFrame.setVisibility(View.VISIBLE);
        }else{
            seeMoreTitleFrame.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * A single listener bound to this activity; bindGoods attaches it to scrollView.
     */
    private ScrollListener scrollListener = new SuperRebateScrollListener(this);

    /**
     * 绑定商品信息到框架里
     */
    void bindGoods(NinePointNineBean goods) {
        // getHeight returns the laid-out size, so these heights are 0 if the views have not been
        // laid out yet.
        picViewHeight = picRollingDisplayView.getHeight();
        titleHeight = titleFrame.getHeight();
        // Subtracting the title bar makes the bar fully opaque just as it reaches the carousel's
        // bottom edge; 1080 - 150 gives 930.
        picViewHeight = picViewHeight - titleHeight;
        DebugLog.error("adsfasfdadsfasd","picViewHeight="+picViewHeight);

        // The listener is attached only after picViewHeight has been set, because it scales alpha
        // by that value.
        scrollView.setScrollViewListener(scrollListener);
        nameTv.setText(goods.title + "");
        nowPriceTv.setText("￥" + goods.price_now);

        oldPriceTv.setText("￥" + goods.price_old);
        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线

        // The saving shown is the member rebate, formatted by AppUtils.formatMoney with a leading
        // minus sign.
        saveMoneyTv.setText("-￥" + AppUtils.formatMoney(goods.member_rebate));
        rebateRateTv.setText(getResources().getString(R.string.buyAndRebate) + "：" + goods.member_rebate_rate);
        rebateRateTv.setVisibility(View.VISIBLE);

        // The coupon row is shown and made clickable only when coupon_price is non-empty;
        // otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(goods.coupon_price)) {
            couponsFrame.setVisibility(View.VISIBLE);
            TwinCellAdapter2.setDiscountText(goods.coupon_price,couponInfoTv);
            couponsFrame.setOnClickListener(new CouponClickListener2(this,goods));
        }


        // time_desc selects one of three states. not_start shows a countdown and a green button
        // with no click handler. started shows an orange buy button, plus a countdown only when
        // the hour is present. is_over hides the timer and greys the button. Any other value
        // leaves these views unchanged.
        if (goods.time_desc.equals("not_start")) {
            timeFrame.setVisibility(View.VISIBLE);
            String dayText = "";
            String hourText = "";
            // Hours are split into days and remaining hours only when hour is all digits; hour
            // "50" gives 2 days and hourText "2". Otherwise both texts stay empty, and the
            // countdown leaves out the hour part.
            if(TextUtils.isDigitsOnly(goods.last_time.hour)){
                String dayStr = String.valueOf(Integer.parseInt(goods.last_time.hour)/24);
                // Zero days are left out, so the text begins with the hours.
                if(dayStr.equals("0")){
                    dayText = "";
                }else{
                    dayText = dayStr + getString(R.string.day);
                }
                hourText = String.valueOf(Integer.parseInt(goods.last_time.hour) % 24);
                countdownSeconds = Integer.parseInt(goods.last_time.hour) * 60 * 60;
            }

            // Minutes and seconds are shown exactly as they are sent, with no padding.
            deadLine.setText(dayText + hourText + getString(R.string.hour)
                    + goods.last_time.minute + getString(R.string.minute) + goods.last_time.second + getString(R.string.second));
            btn.setText(getString(R.string.willStart));
            btn.setBackgroundColor(getResources().getColor(R.color.greenColor));

            // Minutes and seconds are added to the hour part; 50 h 5 min 6 s gives 180000 + 300 +
            // 6 = 180306.
            countdownSeconds = countdownSeconds + Integer.parseInt(goods.last_time.minute) * 60 + Integer.parseInt(goods.last_time.second);

            // The handler is messaged only after countdownSeconds holds the full total.
            handler.sendEmptyMessage(1);

        } else if (goods.time_desc.equals("started")) {
            btn.setText(getString(R.string.getNow));
            btn.setBackgroundColor(getResources().getColor(R.color.orangeColor));
            // Only the started state gets a click handler on the button, and it receives this
            // goods item.
            btn.setOnClickListener(new ShopClickListener(this, goods));//点击进入购物
            // A started item without a remaining hour keeps the timer frame's layout visibility
            // and starts no countdown.
            if (goods.last_time != null && goods.last_time.hour != null) {
                timeFrame.setVisibility(View.VISIBLE);
                String dayText = "";
                String hourText = "";
                if(TextUtils.isDigitsOnly(goods.last_time.hour)){
                    String dayStr = String.valueOf(Integer.parseInt(goods.last_time.hour)/24);
                    if(dayStr.equals("0")){
                        dayText = "";
                    }else{
                        dayText = dayStr + getString(R.string.day);
                    }
                    hourText = String.valueOf(Integer.parseInt(goods.last_time.hour) % 24);
                    countdownSeconds = Integer.parseInt(goods.last_time.hour) * 60 * 60;
                }

                // Same day, hour, minute and second text as in the not_start branch.
                deadLine.setText(dayText + hourText + getString(R.string.hour)
                        + goods.last_time.minute + getString(R.string.minute) + goods.last_time.second + getString(R.string.second));
                // Same total as in the not_start branch, added to the hour part set just above.
                countdownSeconds = countdownSeconds + Integer.parseInt(goods.last_time.minute) * 60 + Integer.parseInt(goods.last_time.second);
                handler.sendEmptyMessage(1);
            }
        } else if (goods.time_desc.equals("is_over")) {
            timeFrame.setVisibility(View.GONE);
            btn.setText(getString(R.string.finished));
            btn.setBackgroundColor(getResources().getColor(R.color.grayColor));
        }

    }


    @OnClick({R.id.backBtn, R.id.moreBtn, R.id.question, R.id.introductionTitleFrame})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                //回退
                onBackPressed();
                break;
            case R.id.moreBtn:
                showMenu(moreBtn);
                break;
            case R.id.question:
                showNoticePopup();
                break;
            case R.id.introductionTitleFrame:
                if (panicBuyIntroduction.getVisibility() == View.VISIBLE) {
                    panicBuyIntroduction.setVisibility(View.GONE);
                } else {
                    panicBuyIntroduction.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示菜单栏
     */
    public void showMenu(View moreBtn) {
        // toggleMenu builds the popup on the first call and dismisses the existing one on later
        // calls; the popup is then shown 7 dp below the anchor.
        toggleMenu();
        menuPopup.showAsDropDown(moreBtn, 0, DensityUtil.dipToPx(this, 7));
    }

    /**
     * 显示返现说明
     */
    public void showNoticePopup() {
        // A second tap while the notice is showing only closes it; otherwise a fresh popup is
        // inflated and placed.
        if (noticePopup != null && noticePopup.isShowing()) {
            noticePopup.dismiss();
        } else {
            //加载布局
            View cView = getLayoutInflater().inflate(R.layout.fragment_dialog_super_rebate_notice, null);
            ImageView arrowUp = (ImageView) cView.findViewById(R.id.arrow_up);
            ImageView arrowDown = (ImageView) cView.findViewById(R.id.arrow_down);

            //设置popupwindow固定长宽
            noticePopup = new PopupWindow(cView, screenWidth * 9 / 10, 530);

            // The popup is 9/10 of the screen wide and 530 px tall (972 px on a 1080 px screen). A
            // background drawable is set so that touches outside can dismiss it, which PopupWindow
            // needs on older Android versions.
            noticePopup.setBackgroundDrawable(new BitmapDrawable());
            noticePopup.update();

            noticePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            noticePopup.setTouchable(true);
            noticePopup.setOutsideTouchable(true);
            noticePopup.setFocusable(true);

            int[] location = new int[2];
            this.questionMarkIcon.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            // An icon in the top half gets the popup below it. Lower down, the popup is placed
            // above the icon and the arrow flips; with screenHeight 1920 and y 1200, 1200 > 960,
            // so the top is 1200 - 530 = 670.
            if (y <= screenHeight / 2) {
                noticePopup.showAsDropDown(questionMarkIcon);
            } else {
                noticePopup.showAtLocation(questionMarkIcon, Gravity.NO_GRAVITY, x, y - noticePopup.getHeight());
                arrowUp.setVisibility(View.GONE);
                arrowDown.setVisibility(View.VISIBLE);
            }
            // Touches reaching the popup are first passed to PopupOutsideTouchListener, which is
            // given the popup.
            noticePopup.setTouchInterceptor(new PopupOutsideTouchListener(noticePopup));
        }
    }

    /**
     * 创建菜单弹窗
     */
    protected void initMenuPopup() {
        // Builds a menu with home page and customer service entries, 200 dp wide and wrap-content
        // tall. The last constructor argument makes it focusable, and touches on its content go to
        // PopupCloseTouchListener.
        View popupContent = getLayoutInflater().inflate(R.layout.sublayout_common_menu, null, false);
        RelativeLayout homePageBtn = (RelativeLayout) popupContent.findViewById(R.id.homePageBtn);
        RelativeLayout myServiceBtn = (RelativeLayout) popupContent.findViewById(R.id.myServiceBtn);
        homePageBtn.setOnClickListener(new ToHomeClickListener(this));
        myServiceBtn.setOnClickListener(new ToServiceClickListener(this));

        menuPopup = new PopupWindow(popupContent, DensityUtil.dipToPx(this, 200), WindowManager.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setAnimationStyle(android.R.style.Animation_Dialog);

        popupContent.setOnTouchListener(new PopupCloseTouchListener(this));
    }

    /**
     * After the first call menuPopup is never null, so later calls only dismiss it before showMenu
     * shows it again.
     */
    private void toggleMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        } else {
            initMenuPopup();
        }
    }


    /**
     * Drives the countdown for this activity; countdownRunnable is posted through it and removed
     * in onDestroy.
     */
    Handler handler = new CountdownHandler(this);

    Runnable countdownRunnable = new CountdownRunnable(this);

    @Override
    protected void onDestroy() {
        if (picRollingDisplayView != null) {
            picRollingDisplayView.stopRolling();//停止轮播
        }
        // Removing the pending runnable keeps the countdown from running after the activity is
        // gone.
        handler.removeCallbacks(countdownRunnable);
        if (titleFrame != null) {
            // Resets the title background to fully opaque. Drawables loaded from the same resource
            // can share state unless mutated, so this also restores it for other views that use
            // it.
            titleFrame.getBackground().setAlpha(255);
        }
        super.onDestroy();
    }

    /**
     * AlertDialog whose whole content is the given view, set in onCreate after the base dialog
     * setup.
     */
    class CouponDialog extends AlertDialog {
        private View cView;

        public CouponDialog(Context context, int themeResId, View view) {
            super(context, themeResId);
            cView = view;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(cView);
        }
    }

    /**
     * Inflates the coupon layout and wires its button to open url through WebUrlClickListener. It
     * then shows the dialog, which closes on an outside touch, and stretches it to full screen
     * width.
     */
    void showCouponDialog(String url) {
        View view = View.inflate(this, R.layout.layout_coupons_toget, null);
        TextView getCouponsButton = (TextView) view.findViewById(R.id.goToGetCoupons);
        getCouponsButton.setOnClickListener(new WebUrlClickListener(this,url));
        couponDialog = new CouponDialog(SuperRebateDetailActivity.this, R.style.MyCouponsDialog, view);
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.show();

        // Width is set after show(), and setAttributes applies it to the window that is already
        // showing.
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(this);
        WindowManager.LayoutParams params = couponDialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        couponDialog.getWindow().setAttributes(params);
    }


}
