/*
 * Hosts the 9.9 category browser: a ViewPager of fragments with a linked TabLayout, plus a popup
 * grid for picking a category. onCreate registers TypeChangedReceiver and posts to the ump
 * service, whose reply goes to TypeListCallback. setupTabs builds one fragment per category held
 * in LordelixApplication.ninePointNineTypes. The arrow button flips the expanded state through
 * toggleTypes and opens the grid popup. A category-changed broadcast switches the page and closes
 * that popup, and the receiver is unregistered in onDestroy.
 */
package com.lordelix.activity.ninePointNine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.adapter.ninepointnine.TypeAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.fragment.BaseFragment;
import app.ui.DensityUtil;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.activity.superRebate.BrandPrivilegeTabListener;
import com.lordelix.activity.superRebate.PopupOutsideTouchListener;
import com.lordelix.common.LordelixApplication;
import com.lordelix.fragment.ninePointNine.NinePointNineAllTypeFragment;
import com.lordelix.fragment.ninePointNine.NinePointNineFragment;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;

/**
 *  9块9
 */
public class NinePointNineMainActivity extends NetBaseActivity{
    public static final String TAG = NinePointNineMainActivity.class.getSimpleName();

    @ViewInject(R.id.titleBarFrame)
    private RelativeLayout titleBarFrame;
    @ViewInject(R.id.typeShowBtn)
    ImageView typeShowBtn;
    @ViewInject(R.id.allTypesTitle)
    private TextView allTypesTitle;
    @ViewInject(R.id.line)
    private TextView lineView;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    BaseViewPager viewPager;
    private BaseFragmentAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private ArrayList<BaseFragment> fragments;
    ArrayList<NinePointNineBean> beans;
    ArrayList<NinePointNineTypeBean> types;
    PopupWindow typesPopup;
    private int screenWidth;
    private TypeChangedReceiver typeChangedReceiver;
    int selectedIndex = 0;

    /**
     * Records whether the last toggle opened the category popup. toggleTypes flips it on every
     * call, whichever branch runs.
     */
    private boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_point_nine_main);
        ViewUtils.inject(this);
        viewPager.setCanScroll(true);
        fragments = new ArrayList<>();
        // Screen width in pixels, later used as the popup's width so the grid spans the whole
        // screen.
        screenWidth = DensityUtil.getDisplayMetrics(this).widthPixels;

        typeChangedReceiver = new TypeChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_NINE_POINT_NINE_TYPE_CHANGED");
        // The receiver listens only for the category-changed action, and onDestroy unregisters it.
        AppUtils.registerNotExported(NinePointNineMainActivity.this, typeChangedReceiver, filter);

        loadTypes();
    }
    @OnClick({R.id.backBtn, R.id.rightBtn, R.id.typeShowBtn, R.id.allTypesTitle, R.id.searchFrame})
    public void click(View view){
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.typeShowBtn:
                toggleTypes();
                break;
           // 右侧button
            case R.id.rightBtn:
                jumpActivity(RealTimeOrderCheckActivity.class, true);
                break;
            case R.id.searchFrame:
                // Search opens with type "ump", the only value SearchNinePointNineActivity
                // accepts; any other value makes it finish at once.
                Bundle bundle = new Bundle();
                bundle.putString("type", "ump");
                jumpActivity(SearchNinePointNineActivity.class, bundle, false);
                break;
        }
    }

    /**
     * 展开收起
     */
    final void toggleTypes() {
        // Expanding points the arrow up, raises the button above its siblings, shows the
        // all-categories title and opens the popup. Collapsing only restores the arrow and hides
        // the title; it does not dismiss the popup itself.
        if (!expanded) {
            typeShowBtn.setImageResource(R.mipmap.icon_arrorw_up);
            typeShowBtn.bringToFront();
            allTypesTitle.setVisibility(View.VISIBLE);
            showTypesPopup();
        } else {
            typeShowBtn.setImageResource(R.mipmap.icon_arrorw_down);
            allTypesTitle.setVisibility(View.GONE);
        }
        expanded = !expanded;
    }
    private void showTypesPopup() {
        // A popup already on screen is dismissed instead of rebuilt. Otherwise a fresh popup and a
        // new grid adapter over types are created on every call.
        if (typesPopup != null && typesPopup.isShowing()) {
            typesPopup.dismiss();
        } else {
            View popupView = getLayoutInflater().inflate(R.layout.popup_99types, null);
            GridView gridView =(GridView) popupView.findViewById(R.id.typesGridView);
            gridView.setAdapter(new TypeAdapter(this, types));

            // Full screen width and a fixed height of 115 dp.
            typesPopup = new PopupWindow(popupView, screenWidth, DensityUtil.dipToPx(this, 115));
            // A background, even an empty bitmap drawable, lets the popup react to outside touches
            // and the back key on older platform versions. Together with the outside-touchable and
            // focusable settings, this lets a tap elsewhere close it.
            typesPopup.setBackgroundDrawable(new BitmapDrawable());
            typesPopup.update();
            typesPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            typesPopup.setTouchable(true);
            typesPopup.setOutsideTouchable(true);
            typesPopup.setFocusable(true);

            int[] location = new int[2];
            typeShowBtn.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // The popup is anchored below lineView, not below the arrow button. The dismiss
            // listener and the touch interceptor are attached only after it is shown.
            typesPopup.showAsDropDown(lineView);
            typesPopup.setOnDismissListener(new PopupDismissListener(this));
            typesPopup.setTouchInterceptor(new PopupOutsideTouchListener(typesPopup));

            popupView.setOnClickListener(new PopupCloseClickListener(this));
        }
    }
    /**
     * 重新计算分类 TabLayout
     */
    final void setupTabs() {
        // The current time in whole seconds is stored under "nineTime" before the empty check, so
        // it is written even when no categories are loaded. A null or empty category list leaves
        // the pager without an adapter.
        PrefsUtil.putInt("nineTime", (int) (System.currentTimeMillis() / 1000));
        if (LordelixApplication.ninePointNineTypes == null
                || LordelixApplication.ninePointNineTypes.size() <=0) {
            return;
        }
        //全部分类
        types = LordelixApplication.ninePointNineTypes;
        ArrayList<String> titles = new ArrayList<String>();
        // Fragments are appended in category order, so page index i matches ninePointNineTypes
        // index i. The category named "全部" gets the all-category fragment and every other one a
        // per-category fragment. Each fragment receives its type_id under "id".
        for (NinePointNineTypeBean item : LordelixApplication.ninePointNineTypes) {
            titles.add(item.type_name);
            //是否是 全部
            if (item.type_name.equals("全部")) {
                NinePointNineAllTypeFragment allTypeFragment = new NinePointNineAllTypeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", item.type_id);
                allTypeFragment.setArguments(bundle);
                fragments.add(allTypeFragment);
            } else {
                NinePointNineFragment typeFragment = new NinePointNineFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", item.type_id);
                typeFragment.setArguments(bundle);
                fragments.add(typeFragment);
            }
        }

        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        pagerAdapter.setTitles(titles);
        viewPager.setAdapter(pagerAdapter);

        // TabLayout.setupWithViewPager builds tabs from the adapter's page titles, which is why
        // titles are set before the adapter is attached. The page listener and
        // BrandPrivilegeTabListener are added afterwards.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TypePageChangeListener(this));
        tabLayout.setOnTabSelectedListener(new BrandPrivilegeTabListener(this, viewPager));
    }

    /**
     * 请求分类数据
     */
    private void loadTypes() {
        // The category request carries no parameters, and TypeListCallback gets this activity as
        // both of its arguments.
        HashMap<String, String> params = new HashMap<>();
        NetRequest.post(
                this,
                Constant.getPublicServiceUrl() + "ump",
                new TypeListCallback(this, this),
                params);
    }
    /**
     * 重写onResume
     * 透明度 255
     */
    @Override
    protected void onResume() {
        titleBarFrame.getBackground().setAlpha(255);
        super.onResume();
    }
    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered after super.onDestroy. onCreate registers it without any
        // condition.
        unregisterReceiver(typeChangedReceiver);
    }
    /**
     * 监听分类接收
     */
    class TypeChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a non-negative "position" extra acts, since -1 is the default when the extra is
            // absent. The pager jumps to that index, which matches the category's index in the
            // list, and the popup is dismissed.
            if (action.equals("com.lordelix.action.ACTION_NINE_POINT_NINE_TYPE_CHANGED")) {
                int position = intent.getIntExtra("position", -1);
                if (position > -1) {
                    viewPager.setCurrentItem(position);
                    //分类选中后 分类popup收起
                    typesPopup.dismiss();
                }
            }
        }
    }

}
