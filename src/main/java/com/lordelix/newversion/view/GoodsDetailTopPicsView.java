/*
 * Shows the goods-detail image carousel: a square, swipeable pager of image pages with a
 * "current/total" page counter, plus a coupon row. The constructor inflates the layout and sizes
 * the pager. setData builds one GoodsDetailTopImageFragment per URL, hands them to a
 * BaseFragmentAdapter on the activity's fragment manager, and keeps the counter in step through a
 * page-change listener. setCouponData only toggles and fills the coupon row, independently of the
 * pager.
 */
package com.lordelix.newversion.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.newversion.widget.GoodsDetailTopImageFragment;

import java.util.ArrayList;

import app.ui.DensityUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

/**
 * 商品详情上方图片视图
 */
public class GoodsDetailTopPicsView extends RelativeLayout {

    /** 图片滑动视图 */
    public BaseViewPager viewPager;
    public BaseFragmentAdapter pagerAdapter;
    public ArrayList<BaseFragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;

    /**
     * Kept from the constructor; setData casts it to NetBaseAppCompatActivity to reach the
     * fragment manager.
     */
    public Context context;
    /** 图片页码 */
    public TextView pageIndicator;
    /** 优惠券布局 */
    public LinearLayout couponLayout;
    /** 优惠券文案 */
    public TextView couponText;

    public GoodsDetailTopPicsView(Context context) {
        this(context,null);
    }

    public GoodsDetailTopPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /** 初始化 */
    public final void initView(){
        // With this view as root and no attach flag, inflate attaches the layout to this view and
        // returns this view, so the lookups below search its own tree.
        View v = LayoutInflater.from(context).inflate(R.layout.a2, this);
        int screenWidth = DensityUtil.getDisplayMetrics(context).widthPixels;

        viewPager = v.findViewById(R.id.ny);
        RelativeLayout.LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        // Height is set to the screen width so the pager is square, e.g. a 1080 px wide screen
        // gives a 1080 px tall pager.
        params.height = screenWidth;
        viewPager.setLayoutParams(params);
        viewPager.setCanScroll(true);

        viewPager = v.findViewById(R.id.ny);
        pageIndicator = v.findViewById(R.id.U9);
        couponLayout = v.findViewById(R.id.mf);
        couponText = v.findViewById(R.id.jf);
    }

    /** 滑动视图数据填充 */
    public void setData(final ArrayList<String> urls){
        // Cleared on every call; with a null or empty list nothing else runs, so the counter and
        // adapter keep what they showed before.
        fragments.clear();

        if(urls!=null && urls.size()>0){
            // The counter is hidden for a single image: 1 URL gives GONE, 3 URLs show "1/3".
            pageIndicator.setVisibility(urls.size()>1 ? View.VISIBLE : View.GONE);
            pageIndicator.setText("1/" + urls.size());

            for (String url : urls){
                GoodsDetailTopImageFragment f = new GoodsDetailTopImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("img",url);
                f.setArguments(bundle);
                fragments.add(f);
            }
            // Any context that is not a NetBaseAppCompatActivity throws ClassCastException here.
            fragmentManager = ((NetBaseAppCompatActivity)context).getSupportFragmentManager();
            pagerAdapter = new BaseFragmentAdapter(fragmentManager,fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // position is zero-based and position+1 is summed before the string
                    // concatenation, so selecting the second of three pages (position 1) shows
                    // "2/3".
                    pageIndicator.setText(position+1 + "/" + urls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /** 设置优惠券数据 */
    public void setCouponData(String coupon){
        // Null and empty text both hide the coupon row.
        if(!TextUtils.isEmpty(coupon)){
            couponLayout.setVisibility(VISIBLE);
            couponText.setText(coupon);
        }else {
            couponLayout.setVisibility(GONE);
        }
    }
}
