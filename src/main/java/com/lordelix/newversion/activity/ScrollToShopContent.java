/*
 * Delayed task that refreshes the section tops after layout, then scrolls the shop content section
 * to just under the tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToShopContent implements Runnable {
    private final MallDetailActivity activity;

    ScrollToShopContent(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.shopContentTop);
    }
}
