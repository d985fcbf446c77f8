/*
 * Sizes a ListView to exactly the width of its widest row plus its horizontal padding. On every
 * measure pass, onMeasure calls measureContentWidth, which builds each adapter row and measures it
 * unconstrained. The cost of a layout therefore grows with the number of items.
 */
package com.lordelix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewAdjustContentWidth extends ListView {
    public int adjustedWidth=0;

    public ListViewAdjustContentWidth(Context context) {
        super(context);
    }

    public ListViewAdjustContentWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewAdjustContentWidth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*调整宽度：测量所有子View，取子View中最大的宽度来设置宽度*/
    public int measureContentWidth(){
        int maxWidth=0;
        View view=null;
        if(getAdapter()==null){
            return maxWidth;
        }
        // Each row view is passed back as the convertView for the next position, so the adapter
        // may reuse one instance. measure(0,0) is UNSPECIFIED in both directions and yields the
        // row's natural width. With no adapter or zero items the result is 0.
        for(int i=0;i<this.getAdapter().getCount();i++){
            view=getAdapter().getView(i,view,this);
            view.measure(0,0);
            if(view.getMeasuredWidth()>maxWidth){
                maxWidth=view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY overrides whatever width the parent offered, e.g. a widest row of 200 with
        // padding 8 and 8 gives 216.
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(measureContentWidth()+getPaddingLeft()+getPaddingRight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
