package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;

/**
 * Footer with a spinner and a line of text. While idle it can be tapped to load the next page;
 * after the last page it only shows that there is no more.
 */
public class DefaultAutoLoadMoreFooterViewCreator implements AutoLoadMoreFooterViewCreator {

    public LinearLayout rootView;
    public ProgressBar progressBar;
    public TextView tipText;
    public OnLoadMoreListener loadMoreListener;
    public boolean loading = false;
    public boolean noMoreData = false;

    @Override
    public View createLoadMoreView(Context context, RecyclerView recyclerView) {
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.r4, recyclerView, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        tipText = rootView.findViewById(R.id.tip);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while a page is loading or after the last page.
                if (loading || noMoreData || loadMoreListener == null) {
                    return;
                }
                onStartLoadMore();
                loadMoreListener.onLoadMore();
            }
        });
        return rootView;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onStartLoadMore() {
        loading = true;
        noMoreData = false;
        progressBar.setVisibility(View.VISIBLE);
        tipText.setText(R.string.load_more_loading);
    }

    @Override
    public void onLoadMoreComplete() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        tipText.setText(R.string.load_more_tap);
    }

    @Override
    public void onNoMoreData() {
        loading = false;
        noMoreData = true;
        progressBar.setVisibility(View.GONE);
        tipText.setText(R.string.load_more_none);
    }
}
