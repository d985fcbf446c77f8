/*
 * Delayed task that refreshes the section tops, then requests the page top, which is offset zero
 * less the tab bar height.
 */
package com.lordelix.newversion.activity;

class ScrollToTop implements Runnable {
    private final MallDetailActivity activity;

    ScrollToTop(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(0);
    }
}
