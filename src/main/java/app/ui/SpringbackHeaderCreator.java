package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the stretchable header of a HeaderSpringbackRecyclerView.
 */
public interface SpringbackHeaderCreator {

    View createHeaderView(Context context, RecyclerView recyclerView);

    /**
     * The resting height in pixels; the header springs back to it after a pull.
     */
    int getHeaderHeight();

    void onHeaderHeightChanged(int height);
}
