/*
 * Delayed task that refreshes the section tops once layout settles, then scrolls the notes section
 * to just under the tab bar.
 */
package com.lordelix.newversion.activity;

class ScrollToNotesSection implements Runnable {
    private final MallDetailActivity activity;

    ScrollToNotesSection(MallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSectionOffsets();
        activity.scrollToOffset(activity.notesSectionTop);
    }
}
