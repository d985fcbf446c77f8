package app.ui;

import android.view.View;

/**
 * The action menu of a goods detail page's title bar.
 */
public class ActionMenu {

    /**
     * Told which entry of the action menu was chosen (by its position).
     */
    public interface ItemClickListener {
        void onActionItemClick(View view, int position);
    }
}
