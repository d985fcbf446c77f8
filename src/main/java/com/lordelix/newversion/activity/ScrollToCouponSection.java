/*
 * Delayed task that refreshes the section tops once layout settles, then scrolls the coupon
 * section to sit beneath the tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToCouponSection implements Runnable {
    private final MallDetailActivity activity;

    ScrollToCouponSection(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.couponSectionTop);
    }
}
