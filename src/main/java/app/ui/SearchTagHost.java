package app.ui;

/**
 * Marks the pages of search tags (history and recommended keywords) of the new search.
 */
public interface SearchTagHost {
}
