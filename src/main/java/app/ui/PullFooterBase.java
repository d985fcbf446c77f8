package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer of a PushToLoadMoreRecyclerView. The list calls the state methods with the footer's
 * current height and the state it had before; a false answer leaves the height unchanged.
 */
public abstract class PullFooterBase {

    protected View rootView;

    public abstract View createLoadMoreView(Context context, RecyclerView recyclerView);

    /**
     * Height the footer must reach before a release starts loading.
     */
    public abstract int getLoadMoreHeight();

    public abstract boolean onReleaseToLoad(int height, int lastState);

    public abstract boolean onPushing(int height, int lastState);

    public abstract void onStartLoading();

    public abstract void onLoadFinished();
}
