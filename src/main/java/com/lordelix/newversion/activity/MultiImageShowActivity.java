/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, opening
 * at the clicked image and keeping a "current/total" counter in step with the pager. Each URL
 * becomes one ImageShowFragment that calls back into this activity when the user asks to share. A
 * share goes ahead only when an SNSBean came with the intent and the user is logged in.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.newversion.fragment.ImageShowFragment;

import java.util.ArrayList;

import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

public class MultiImageShowActivity extends SNSAppCompatActivity implements ImageShowFragment.ShareCallback {

    public ImageView closeButton;

    public BaseViewPager viewPager;

    public ArrayList<BaseFragment> fragments;

    public String clickedPicUrl;

    /**
     * Position of the clicked URL in picUrls. It stays 0 if that URL is not in the list, and with
     * duplicate URLs the last match wins because the loop never breaks.
     */
    public int currentIndex = 0;

    public ArrayList<String> picUrls;

    public SNSBean snsBean;//sns分享

    public BaseFragmentAdapter pagerAdapter;

    public TextView pageCounter;

    public FragmentManager fragmentManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce);
        StatusBarUtil.applyTransparentStatusBar(this);
        viewPager = (BaseViewPager)findViewById(R.id.ky);
        pageCounter = (TextView)findViewById(R.id.wl);
        closeButton = (ImageView)findViewById(R.id.M1);
        closeButton.setOnClickListener(view -> onBackPressed());

        picUrls = getIntent().getStringArrayListExtra("picUrls");
        clickedPicUrl = getIntent().getStringExtra("clickedPicUrl");
        snsBean = (SNSBean) getIntent().getSerializableExtra("snsBean");

        // A missing or empty URL list, or a missing clicked URL, ends the activity here, before
        // any fragment or adapter is created.
        if(null == picUrls || picUrls.isEmpty() || TextUtils.isEmpty(clickedPicUrl)){
            show(R.string.z0);
            finish();
            return;
        }

        viewPager.setCanScroll(true);
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        int index = 0;
        for(String picUrl:picUrls){
            ImageShowFragment fragment = ImageShowFragment.newInstance(picUrl);
            // Every fragment gets the same SNSBean, which may be null; onShare below checks for
            // that case.
            fragment.setShareListener(this,snsBean);
            fragments.add(fragment);
            if(picUrl.equals(clickedPicUrl)){
                currentIndex = index;
            }
            index = index + 1;
        }

        pagerAdapter = new BaseFragmentAdapter(fragmentManager,fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // The addition runs before the string concatenation, so selecting index 2 of 5
                // pictures shows "3/5".
                pageCounter.setText(index + 1 + "/" + picUrls.size());
            }
        });

        viewPager.setCurrentItem(currentIndex);
        // The counter is also set directly, so it is right even when no page change is reported
        // for the start page.
        pageCounter.setText(currentIndex + 1 + "/" + picUrls.size());
    }

    @Override
    public void onShare(String shareNotice) {
        // shareNotice is ignored, and nothing happens without an SNSBean or a logged-in user.
        if(null != snsBean && isLogin(this)){
            setShareData(snsBean);
            showShare();
        }
    }
}
