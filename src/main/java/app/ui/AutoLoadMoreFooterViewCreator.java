package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and drives the footer of an AutoLoadMoreRecyclerView.
 */
public interface AutoLoadMoreFooterViewCreator {

    View createLoadMoreView(Context context, RecyclerView recyclerView);

    /**
     * The footer may ask for the next page itself, for example when tapped.
     */
    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void onStartLoadMore();

    void onLoadMoreComplete();

    void onNoMoreData();
}
