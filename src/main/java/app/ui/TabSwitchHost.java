package app.ui;

/**
 * The main tab host: routers (HotPicJumper, LinkJumper) ask it to show the tab whose bottom button
 * has the given view id (R.id.pu home, tu super rebate, ru malls, uu Taobao rebate, su me).
 */
public interface TabSwitchHost {

    void switchTab(int tabId);

    /**
     * Same as switchTab; the name HotPicJumper calls.
     */
    default void changeTagToId(int tabId) {
        switchTab(tabId);
    }

    /**
     * The host's tabs are built; hosts that need no work on it keep the default.
     */
    default void onTabReady() {
    }
}
