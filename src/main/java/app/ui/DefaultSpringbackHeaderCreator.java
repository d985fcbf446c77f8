package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A blank header that rests at zero height and only shows while it is pulled.
 */
public class DefaultSpringbackHeaderCreator implements SpringbackHeaderCreator {

    public View headerView;
    public int headerHeight = 0;

    @Override
    public View createHeaderView(Context context, RecyclerView recyclerView) {
        headerView = new View(context);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        return headerView;
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public void onHeaderHeightChanged(int height) {
    }
}
