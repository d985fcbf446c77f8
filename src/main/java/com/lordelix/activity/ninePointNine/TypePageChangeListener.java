package com.lordelix.activity.ninePointNine;

import androidx.viewpager.widget.ViewPager;

import com.lordelix.model.ninePointNine.NinePointNineTypeBean;

/**
 * Keeps the selected type (selectedIndex and the types' selected flags shown in the popup) in
 * step with the page shown.
 */
class TypePageChangeListener implements ViewPager.OnPageChangeListener {
    final NinePointNineMainActivity activity;

    TypePageChangeListener(NinePointNineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
        if (activity.types != null) {
            for (int i = 0; i < activity.types.size(); i++) {
                NinePointNineTypeBean type = activity.types.get(i);
                type.selected = i == position;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
