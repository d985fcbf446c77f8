/*
 * Same as ScrollToShopContent: it re-reads the section tops, then scrolls shopContentTop beneath
 * the sticky tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToShopContentTab implements Runnable {
    private final MallDetailActivity activity;

    ScrollToShopContentTab(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.shopContentTop);
    }
}
