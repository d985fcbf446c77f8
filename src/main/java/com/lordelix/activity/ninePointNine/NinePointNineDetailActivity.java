/*
 * Shows one discounted item's detail page. onCreate picks a layout by platform version, injects
 * the annotated views, requires an "id" extra, then posts that id to the ump_show service through
 * NinePointNineDetailCallback. The title bar starts fully transparent. DetailScrollListener, held
 * in scrollListener, sets its alpha from scrollThreshold and the scroll offset, both kept in
 * package-visible fields. The more button lazily builds a popup menu whose items and touch
 * handling live in separate listener classes. onDestroy cancels any pending hideRunnable on
 * handler.
 */
package com.lordelix.activity.ninePointNine;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.listener.ScrollListener;
import app.ui.DensityUtil;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.base.view.ObservableScrollView;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class NinePointNineDetailActivity extends NetBaseActivity{

    @ViewInject(R.id.pic)
    ImageView picImage;
    @ViewInject(R.id.name)
    TextView nameText;
    @ViewInject(R.id.nowPrice)
    TextView nowPriceText;
    @ViewInject(R.id.off)
    TextView offText;
    @ViewInject(R.id.oldPrice)
    TextView oldPriceText;
    @ViewInject(R.id.freeDeliveryIcon)
    ImageView freeDeliveryIcon;
    @ViewInject(R.id.freeDeliveryTxt)
    TextView freeDeliveryText;
    @ViewInject(R.id.brideReduceIcon)
    ImageView brideReduceIcon;
    @ViewInject(R.id.brideReduceTxt)
    TextView brideReduceText;
    @ViewInject(R.id.saleMonth)
    TextView saleMonthText;
    @ViewInject(R.id.appraiseNum)
    TextView appraiseNumText;
    @ViewInject(R.id.seeMoreTitleFrame)
    LinearLayout seeMoreTitleFrame;
    @ViewInject(R.id.listView)
    ListViewInScrollView listView;
    @ViewInject(R.id.timeFrame)
    LinearLayout timeFrame;
    @ViewInject(R.id.deadLine)
    TextView deadLineText;
    @ViewInject(R.id.btn)
    TextView btnText;
    @ViewInject(R.id.scrollView)
    ObservableScrollView scrollView;

    @ViewInject(R.id.titleFrameInGoodsDetail)
    RelativeLayout titleFrame;
    @ViewInject(R.id.titleTv)
    TextView titleText;
    @ViewInject(R.id.backBtn)
    ImageView backBtn;
    @ViewInject(R.id.moreBtn)
    ImageView moreBtn;

    ImageLoader helper;
    /**
     * 菜单浮窗
     */
    PopupWindow menuWindow;
    TwinCellAdapter listAdapter;
    ArrayList<NinePointNineBean> dataList = new ArrayList<>();
    ArrayList<TwinCellsBean> twinCells = new ArrayList<>();
    /**
     * ID
     */
    private String goodsId;
    /**
     * 判断状态栏和标题栏
     */
    int scrollThreshold = 0;
    int pageNum = 0;
    /**
     * 监听
     */

    ScrollListener scrollListener = new DetailScrollListener(this);
    int scrollY = 0;

    /**
     * handler and hideRunnable both receive this activity. onDestroy removes any hideRunnable
     * still queued on handler, so it cannot run after the activity is gone.
     */
    Handler handler = new CountdownHandler(this);

    Runnable hideRunnable = new CountdownRunnable(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is made transparent and content is laid out beneath
        // it, and a separate layout is used for that case. Older versions get the plain layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消状态栏和导航栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //内容延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            setContentView(R.layout.activity_nine_point_nine_detail_lang_title_bar);
        }else{
            setContentView(R.layout.activity_nine_point_nine_detail);
        }

        // Injection must follow setContentView so the annotated fields find their views. It must
        // also precede the id check, because every later step touches those fields.
        ViewUtils.inject(this);
        goodsId = getIntent().getStringExtra("id");

        // A missing or empty "id" extra ends the screen before any request is made or any image
        // loader is created.
        if (TextUtils.isEmpty(goodsId)) {
            show(R.string.error);
            finish();
            return;
        }

        helper = new ImageLoader(this);
        titleText.setText(title);

        // Start in the same state DetailScrollListener sets for an offset of 0 or less:
        // transparent bar background and title text in the action bar text color with alpha 0.
        titleFrame.getBackground().setAlpha(0);
        int transparent = ColorUtils.setAlphaComponent(
                getResources().getColor(R.color.baseActionBarTextColor), 0);
        titleText.setTextColor(transparent);
        loadData();
    }
    /**
     * 请求
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", goodsId);

        // The goods id is the only request parameter, and the callback gets this activity as both
        // of its arguments.
        NetRequest.post(
                this,
                Constant.getPublicServiceUrl() + "ump_show",
                new NinePointNineDetailCallback(this, this),
                params);

    }
    @OnClick({R.id.backBtn, R.id.moreBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.moreBtn:
                showMenu(moreBtn);
                break;
        }
    }
    /**
     * 更多按钮
     */
    public void showMenu(View v) {
        // toggleMenu builds the popup on the first press and dismisses the existing one on later
        // presses. Either way, each press ends with the menu shown 7 dp below the anchor.
        toggleMenu();
        menuWindow.showAsDropDown(v, 0, DensityUtil.dipToPx(this, 7));
    }
    protected void initMenu() {
        View menuView = getLayoutInflater().inflate(R.layout.sublayout_common_menu, null, false);
        RelativeLayout homePageBtn = (RelativeLayout) menuView.findViewById(R.id.homePageBtn);
        RelativeLayout myServiceBtn = (RelativeLayout) menuView.findViewById(R.id.myServiceBtn);
        homePageBtn.setOnClickListener(new PopupHomeClickListener(this));
        myServiceBtn.setOnClickListener(new PopupServiceClickListener(this));

        // 210 dp wide, with height wrapping its content, and focusable so it takes key and touch
        // focus while open.
        menuWindow = new PopupWindow(menuView, DensityUtil.dipToPx(this, 210), WindowManager.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        menuView.setOnTouchListener(new PopupDismissTouchListener(this));

    }
    private void toggleMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        } else {
            initMenu();
        }
    }
    @Override
    protected void onDestroy() {
        // The queued runnable is removed before super.onDestroy. The title background is then set
        // back to fully opaque, undoing any fade applied while scrolling.
        handler.removeCallbacks(hideRunnable);
        titleFrame.getBackground().setAlpha(255);
        super.onDestroy();
    }
}
