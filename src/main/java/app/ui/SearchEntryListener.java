package app.ui;

/**
 * A page with a search entry that opens the goods search.
 */
public interface SearchEntryListener {

    void onSearchClick();
}
