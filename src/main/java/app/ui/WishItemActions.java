package app.ui;

/**
 * What the rows of the wish list ask of their page.
 */
public class WishItemActions {

    /**
     * The wish list page, which loads its wishes again from the first page.
     */
    public interface Listener {
        void reload();
    }
}
