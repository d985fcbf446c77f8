/*
 * Builds the pull-to-refresh header entirely in code: an outer vertical layout holds a container
 * whose layout height is the visible height, and inside it fixed-height content with centred hint
 * and time texts plus a progress bar at the left. setState swaps the hint and spinner for the
 * three states, and setVisiableHeight and getVisiableHeight write and read the container's height
 * as the list drags.
 */
package com.lordelix.base.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;

/**
 * Pull-to-refresh header of the XListView family. Its visible height follows the pull; the
 * content inside (R.id.ez) keeps its full height, which the list reads as the trigger height.
 * The refresh time sits in its own row (R.id.iz) so that row can be hidden alone.
 */
public class XListViewHeader extends LinearLayout {

    /**
     * setState compares against these; any value other than 1 or 2 is shown like STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    public LinearLayout container;
    public RelativeLayout headerContent;
    public ProgressBar progressBar;
    public TextView hintView;
    public TextView timeView;
    public int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);

        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        // Bottom gravity keeps the content at the container's bottom edge, so a partial pull
        // reveals the part next to the list first.
        container.setGravity(Gravity.BOTTOM);
        // Height starts at 0, so the header takes no space until a height is set.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        headerContent = new RelativeLayout(context);
        headerContent.setId(R.id.ez);
        // The content's own height stays fixed at 60dp (120 px at density 2) whatever the
        // container's height.
        container.addView(headerContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerContent.addView(texts, textsParams);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setText("下拉刷新");
        texts.addView(hintView);

        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setOrientation(HORIZONTAL);
        TextView timeLabel = new TextView(context);
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeLabel.setTextColor(Color.parseColor("#999999"));
        timeLabel.setText("上次更新：");
        timeRow.addView(timeLabel);
        timeView = new TextView(context);
        timeView.setId(R.id.iz);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeView.setTextColor(Color.parseColor("#999999"));
        timeRow.addView(timeView);
        texts.addView(timeRow);

        progressBar = new ProgressBar(context);
        int size = (int) (24 * density);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(size, size);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressParams.leftMargin = (int) (48 * density);
        headerContent.addView(progressBar, progressParams);
        // Hidden until setState shows it for STATE_REFRESHING.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 0 asks to pull further, 1 to release, 2 shows the refresh running.
     */
    public void setState(int state) {
        // A repeated state returns early, leaving the views untouched.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == STATE_REFRESHING) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText("正在刷新...");
        } else if (state == STATE_READY) {
            progressBar.setVisibility(View.INVISIBLE);
            hintView.setText("松开刷新");
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            hintView.setText("下拉刷新");
        }
    }

    /**
     * Negative heights count as 0.
     */
    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        // The cast holds because the container was added with LinearLayout.LayoutParams above;
        // setting lp back makes the container lay out again.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the height last set, not the measured one, so it is 0 before any pull and at least
        // 0 when set through setVisiableHeight.
        return container.getLayoutParams().height;
    }
}
