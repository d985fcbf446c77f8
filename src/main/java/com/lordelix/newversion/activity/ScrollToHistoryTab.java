/*
 * Same as ScrollToHistorySection: it refreshes the section tops, then scrolls historySectionTop
 * beneath the sticky tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToHistoryTab implements Runnable {
    private final MallDetailActivity activity;

    ScrollToHistoryTab(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.historySectionTop);
    }
}
