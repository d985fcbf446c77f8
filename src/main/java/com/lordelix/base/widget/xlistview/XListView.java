package com.lordelix.base.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XListViewWithOutFoot with a load-more footer. Tapping the footer, or scrolling to the end of
 * the list, asks the LoadListener for more while pull-load is enabled; stopLoadMore ends that.
 */
public class XListView extends XListViewWithOutFoot {

    public LinearLayout footerView;
    public ProgressBar footerProgress;
    public TextView footerHint;
    public boolean loadingMore = false;
    /**
     * Whether reaching the end of the list starts a load by itself.
     */
    public boolean autoLoadOnScroll = true;

    public XListView(Context context) {
        super(context);
        initFooter(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public XListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initFooter(context);
    }

    private void initFooter(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        footerProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        footerView.addView(footerProgress, progressParams);
        footerProgress.setVisibility(View.GONE);

        footerHint = new TextView(context);
        footerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerHint.setTextColor(Color.parseColor("#999999"));
        footerHint.setText("查看更多");
        footerView.addView(footerHint);

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Shows a running refresh without waiting for a pull. The LoadListener is not called; the
     * caller loads the data itself and ends with stopRefreshing.
     */
    public void startRefresh() {
        loading = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
        int height = triggerHeight > 0 ? triggerHeight : headerContent.getLayoutParams().height;
        header.setVisiableHeight(height);
    }

    /**
     * Does nothing while pull-load is off, while a load is running or during a refresh.
     */
    public void startLoadMore() {
        if (!pullLoadEnabled || loadingMore || loading) {
            return;
        }
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText("正在加载...");
        notifyLoadMore();
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerHint.setText("查看更多");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Only when the rows overflow the screen, so a short list does not load by itself.
        if (autoLoadOnScroll && visibleItemCount < totalItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
