/*
 * Same as ScrollToNotesSection: it re-reads the section tops after layout, then scrolls
 * notesSectionTop beneath the tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToNotesTab implements Runnable {
    private final MallDetailActivity activity;

    ScrollToNotesTab(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.notesSectionTop);
    }
}
