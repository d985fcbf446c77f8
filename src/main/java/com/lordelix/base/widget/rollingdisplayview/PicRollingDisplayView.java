package com.lordelix.base.widget.rollingdisplayview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Banner that pages through pictures and moves on by itself every few seconds while rolling.
 * In looping mode the first and last pictures are repeated at the ends, so the banner wraps
 * around. Listeners and the position indicator get the picture's own position, not the page's.
 */
public class PicRollingDisplayView extends RelativeLayout {

    public static final long ROLLING_INTERVAL = 4000;

    public ViewPager viewPager;
    public PicRollingPagerAdapter adapter;
    public PositionIndicatorView positionIndicatorView;
    public OnPageChangeListener pageChangeListener;
    public boolean isLooping;
    public int itemCount = 0;
    public boolean rolling = false;
    public int lastReportedPosition = -1;
    public Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            int pageCount = adapter.getCount();
            if (pageCount > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Without looping the banner starts again from the first picture.
                if (next >= pageCount) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, ROLLING_INTERVAL);
        }
    };

    public PicRollingDisplayView(Context context) {
        super(context);
        init(context);
    }

    public PicRollingDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Makes a banner of the given size in pixels, for adding in code.
     */
    public PicRollingDisplayView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        adapter = new PicRollingPagerAdapter();
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                reportPosition(toItemPosition(page));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The repeated end pages are swapped for the real ones once the swipe has settled.
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping && itemCount > 1) {
                    int page = viewPager.getCurrentItem();
                    if (page == 0) {
                        viewPager.setCurrentItem(itemCount, false);
                    } else if (page == itemCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /**
     * Page 0 and the last page of a looping banner repeat the last and the first picture.
     */
    public int toItemPosition(int page) {
        if (!isLooping || itemCount <= 1) {
            return page;
        }
        if (page == 0) {
            return itemCount - 1;
        }
        if (page == itemCount + 1) {
            return 0;
        }
        return page - 1;
    }

    public void reportPosition(int position) {
        if (position == lastReportedPosition) {
            return;
        }
        lastReportedPosition = position;
        if (positionIndicatorView != null) {
            positionIndicatorView.onPageSelected(position);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Replaces the pictures and shows the first one. A null list is ignored.
     */
    public void setPicList(ArrayList<? extends RollingPicItem> items, boolean isLooping) {
        if (items == null) {
            return;
        }
        this.isLooping = isLooping;
        this.itemCount = items.size();
        adapter.setItems(getContext(), items, isLooping);
        lastReportedPosition = -1;
        viewPager.setCurrentItem(isLooping && itemCount > 1 ? 1 : 0, false);
        reportPosition(0);
    }

    public void setItemOnClickListener(ItemClickListener itemClickListener) {
        adapter.setItemOnClickListener(itemClickListener);
    }

    public void setOnPageChangedListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setPositionIndicatorView(PositionIndicatorView indicatorView) {
        this.positionIndicatorView = indicatorView;
    }

    /**
     * Also places the indicator inside the banner, centred along its bottom edge.
     */
    public void setPositionIndicatorViewAsChildView(PositionIndicatorView indicatorView) {
        setPositionIndicatorView(indicatorView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorView, params);
    }

    public void startRolling() {
        rolling = true;
        handler.removeCallbacks(rollTask);
        handler.postDelayed(rollTask, ROLLING_INTERVAL);
    }

    public void stopRolling() {
        rolling = false;
        handler.removeCallbacks(rollTask);
    }

    /**
     * A finger on the banner holds the rolling; it goes on when the finger lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(rollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && rolling) {
            handler.removeCallbacks(rollTask);
            handler.postDelayed(rollTask, ROLLING_INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            handler.removeCallbacks(rollTask);
            handler.postDelayed(rollTask, ROLLING_INTERVAL);
        }
    }

    /**
     * A picture of the banner. Type 2 shows the local resource, any other type the URL.
     */
    public interface RollingPicItem {
        String getPicURL();

        int getPicResourceId();

        int getPicType();
    }

    public interface ItemClickListener {
        void onItemClick(RollingPicItem item);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
