/*
 * Same as ScrollToCouponSection: it re-reads the section tops after layout, then scrolls
 * couponSectionTop under the tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToCouponTab implements Runnable {
    private final MallDetailActivity activity;

    ScrollToCouponTab(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.couponSectionTop);
    }
}
