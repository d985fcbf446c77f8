package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        float density = context.getResources().getDisplayMetrics().density;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        progressBar = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        rootView.addView(progressBar, progressParams);
        progressBar.setVisibility(View.GONE);

        tipText = new TextView(context);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipText.setTextColor(Color.parseColor("#999999"));
        tipText.setText("点击加载更多");
        rootView.addView(tipText);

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
        tipText.setText("正在加载...");
    }

    @Override
    public void onLoadMoreComplete() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        tipText.setText("点击加载更多");
    }

    @Override
    public void onNoMoreData() {
        loading = false;
        noMoreData = true;
        progressBar.setVisibility(View.GONE);
        tipText.setText("没有更多了");
    }
}
