/*
 * A WebView that sorts each scroll change into one of three cases (reached the bottom, at the top,
 * or in between) and reports it to one optional listener. With a listener set, each change
 * triggers exactly one of the three callbacks. The bottom test is checked before the top test.
 */
package com.lordelix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以监听滚动到底部和顶部事件的webview
 */

public class ScrollCanListenWebView extends WebView {
    public ScrollChangeListener listener;

    public ScrollCanListenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCanListenWebView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight is in CSS pixels, so multiplying by the scale gives on-screen pixels
        // that can be compared with the view height and scroll.
        float contentHeight = getContentHeight()*getScale();//内容按缩放后的实际高度
        float viewBottom = getHeight()+getScrollY();//webView的高度+现在所处Y的位置=现在的view的最底端
        // The one-pixel tolerance absorbs float rounding, e.g. content 2000.4 with an 800px view
        // scrolled to 1200 leaves a gap of 0.4, which counts as bottom. Content shorter than the
        // view fails this test, so at scrollY 0 it is reported as top.
        if(Math.abs(contentHeight-viewBottom)<1){
            //判断是否到底部
            if(listener!=null){
                listener.onScrollToBottom(l,t,oldl,oldt);
            }
        }else{
            if(getScrollY()==0){
                //判断是否到最顶部
                if(listener!=null){
                    listener.onScrollToTop(l,t,oldl,oldt);
                }
            }else{
                //否则视为滚动中
                if(listener!=null){
                    listener.onScrolling(l,t,oldl,oldt);
                }
            }
        }


    }

    public void setOnScrollChangeListener(ScrollChangeListener listener){
        this.listener=listener;
    }

    public interface ScrollChangeListener{
        /**
         * 滚动到底部的回调
         */
        void onScrollToBottom(int l, int t, int oldl, int oldt);

        /**
         * 滚动到顶部的回调
         */
        void onScrollToTop(int l, int t, int oldl, int oldt);

        /**
         * 滚动中的回调
         */
        void onScrolling(int l, int t, int oldl, int oldt);
    }
}
