/*
 * A ListView with a pull-down refresh header and no load footer. While the list is at its top,
 * finger movement resizes the header at a resistance of 1.8. A release past triggerHeight sets
 * loading and calls LoadListener.onRefresh, and resetHeader animates the header back through the
 * Scroller that computeScroll drives each frame. The view registers itself as the platform scroll
 * listener and forwards each event both to the listener given to setOnScrollListener and to the
 * ScrollCallback. loading blocks further refresh and load-more requests until stopRefreshing
 * clears it; pullLoadEnabled is only stored here for pagers to read.
 */
package com.lordelix.base.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lordelix.R;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;

public class XListViewWithOutFoot extends ListView implements AbsListView.OnScrollListener{
    /**
     * scrollPhase value meaning that the scroller animates the header height.
     */
    private static final int SCROLLBACK_HEADER = 0;
    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means there is no touch baseline yet.
     */
    public float lastRawY = -1;
    public boolean pullRefreshEnabled = true;
    public boolean pullLoadEnabled = true;
    public boolean loading = false;

    public Scroller scroller;
    public AbsListView.OnScrollListener externalScrollListener;
    public ScrollCallback scrollCallback;
    public XListViewHeader header;
    
    public RelativeLayout headerContent;
    public TextView refreshTimeView;
    /**
     * Height of the header content, measured once on first layout; it is zero before that, so any
     * pull counts as past it.
     */
    public int triggerHeight;
    public SimpleDateFormat dateFormat;
    public int totalItemCount;

    public int scrollPhase;
    public LoadListener loadListener;

    public XListViewWithOutFoot(Context context) {
        super(context);
        init(context);
    }

    public XListViewWithOutFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListViewWithOutFoot(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    public void computeScroll() {
        // Each frame of the animation sets the header height to the scroller's current Y and tells
        // any ViewScrollListener.
        if (this.scroller.computeScrollOffset()) {
            if (this.scrollPhase == SCROLLBACK_HEADER) {
                this.header.setVisiableHeight(this.scroller.getCurrY());
            }
            postInvalidate();
            notifyViewScroll();
        }

        super.computeScroll();
    }

    /**
     * 隐藏刷新时间
     */
    public void hideRefreshTime(){
        ((View)refreshTimeView.getParent()).setVisibility(GONE);
    }
    
    public final void init(Context context) {
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        // setOnScrollListener is overridden to store the outside listener, so super is called to
        // register this view as the real one.
        super.setOnScrollListener(this);

        this.header = new XListViewHeader(context);
        this.headerContent = ((RelativeLayout) this.header.findViewById(com.lordelix.R.id.ez));
        this.refreshTimeView = ((TextView) this.header.findViewById(com.lordelix.R.id.iz));
        addHeaderView(this.header);

        this.header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                triggerHeight=(XListViewWithOutFoot.this.headerContent.getHeight());
                // Removed after the first call so that triggerHeight is measured only once.
                XListViewWithOutFoot.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Goes through reflection so a missing setOverScrollMode is only logged.
        disableOverScroll();
        dateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//日期格式
    }
    
    public final void notifyViewScroll() {
        if (this.externalScrollListener instanceof ViewScrollListener)
            ((ViewScrollListener) this.externalScrollListener).onScrolled(this);
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadMore() {
        notifyLoadMore();
    }

    public final int INITIAL_OFFSET = 0;
    public final int SCROLL_DURATION = 400;
    public final float pullResistance = 1.8f;
    /**
     * Example with triggerHeight 120: offset 300 while loading scrolls back by -180 to 120 over
     * 400 ms, offset 80 while loading stays put, and offset 300 when idle returns to 0.
     */
    public final void resetHeader() {
        int offSet = this.header.getVisiableHeight();
        if (offSet == 0)
            return;

        int endY = INITIAL_OFFSET;
        // A refresh in progress keeps a header that is no taller than the trigger.
        if ((this.loading) && (offSet <= this.triggerHeight)) {
            return;
        }

        if ((this.loading) ){
            endY = this.triggerHeight;
        }

        this.scrollPhase = SCROLLBACK_HEADER;
        //实现回弹效果
        this.scroller.startScroll(0, offSet, 0, endY - offSet, SCROLL_DURATION);
        invalidate();
    }
    
    /**
     * 设置最后更新时间
     */
    public void updateRefreshTime(){
        String dateString=dateFormat.format(System.currentTimeMillis());
        refreshTimeView.setText(dateString);
    }
    
    /**
     * Skipped while a refresh is running, so a load-more never overlaps it.
     */
    public final void notifyLoadMore() {
        if ((this.loadListener != null) && (!this.loading))
            this.loadListener.onLoadMore();
    }

    public void stopRefreshing() {
        // Does nothing unless a refresh is running; resetHeader then sees loading as false and
        // scrolls the header to 0.
        if (this.loading) {
            this.loading = false;
            resetHeader();
        }
    }

    public void disableOverScroll() {
        try {
            AbsListView.class.getMethod("setOverScrollMode", new Class[] { Integer.TYPE }).invoke(this, new Object[] { Integer.valueOf(View.OVER_SCROLL_NEVER) });
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public final void updateHeaderOnPull(float delta) {
        // delta is negative when pushing up, which shrinks the header.
        int visibleHeight = this.header.getVisiableHeight() + (int) delta;
        this.header.setVisiableHeight(visibleHeight);

        // The ready or normal state follows the trigger only while refresh is enabled and idle.
        if (this.pullRefreshEnabled && (!this.loading))
            if (this.header.getVisiableHeight() > this.triggerHeight)
                this.header.setState(XListViewHeader.STATE_READY);
            else {
                this.header.setState(XListViewHeader.STATE_NORMAL);
            }
        // Keeps the list pinned to its top row while the header resizes.
        setSelection(0);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	this.totalItemCount = totalItemCount;
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollCallback != null) {
            scrollCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(view, scrollState);
        }
    }

    
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose DOWN was not seen gets its baseline from the first event.
        if (this.lastRawY == -1.0F) {
            this.lastRawY = ev.getRawY();
        }
        switch (ev.getAction()) {
        // Every action other than DOWN and MOVE, including UP and CANCEL, takes the release path.
        case MotionEvent.ACTION_DOWN:
            this.lastRawY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - this.lastRawY;
            
            this.lastRawY = ev.getRawY();
            // The header only follows the finger at the top of the list, and only when it is
            // already open or the finger moves down.
            if ((getFirstVisiblePosition() == 0) && ((this.header.getVisiableHeight() > 0) || (deltaY > 0.0F))) {
                updateHeaderOnPull(deltaY / OFFSET_RADIO);
                notifyViewScroll();
            }
            break;
        default:
            // Reset so that the next gesture starts from a fresh baseline.
            this.lastRawY = -1.0F;

            if (getFirstVisiblePosition() == 0) {
                // A release past the trigger starts a refresh unless one is running; resetHeader
                // then scrolls the header to triggerHeight while loading holds.
                if ((this.pullRefreshEnabled) && (this.header.getVisiableHeight() > this.triggerHeight)) {
                    this.header.setState(XListViewHeader.STATE_REFRESHING);
                    if ((this.loadListener != null) && (!this.loading)) {
                        this.loading = true;
                        this.loadListener.onRefresh();
                    }
                }
                resetHeader();
            } 
        }
        // The list's own scrolling still handles every event.
        return super.onTouchEvent(ev);
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setIOnScrollListener(ScrollCallback listener) {
        this.scrollCallback = listener;
    }

    /**
     * The listener is stored, not registered; onScroll and onScrollStateChanged forward to it.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
        // INVISIBLE hides the header content but keeps its layout size.
        if (!this.pullRefreshEnabled) {
            this.headerContent.setVisibility(View.INVISIBLE);
        } else {
            this.headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
        this.refreshTimeView.setText(time);
    }

    public void setXListViewListener(LoadListener l) {
        this.loadListener = l;
    }

    public static abstract interface LoadListener {
        public abstract void onRefresh();

        public abstract void onLoadMore();
    }

    public static abstract interface ScrollCallback {
        public abstract void onScroll(AbsListView view, int first, int visible, int total);

        public abstract void onScrollStateChanged(AbsListView view, int state);
    }

    public static abstract interface ViewScrollListener extends AbsListView.OnScrollListener {
        public abstract void onScrolled(View view);
    }
}
