/*
 * Base list adapter that keeps a list of items and derives the count, each item and each row id
 * from it. Subclasses supply the row views through getView. Helpers run a one-off fade or scale
 * animation on a row view when first is true.
 */
package com.lordelix.base.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class BaseListAdapter extends BaseAdapter {

    public Context context;

    /**
     * Starts as an empty list, so the count is 0 when the constructor gets null.
     */
    public ArrayList<? extends Object> items = new ArrayList<Object>();

    public BaseListAdapter(Context context, ArrayList<? extends Object> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so an id moves with its row when items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * A null argument is ignored, which keeps the current list and skips the refresh.
     */
    public void setItems(ArrayList<? extends Object> items) {
        if (null != items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    protected boolean animateScaleUp(boolean first, View view) {
        // Scales the view from 1.1 down to 1 over 500 ms.
        animateScale(first, view, 1.1f);
        return false;
    }

    protected boolean animateAlpha(boolean first, View view, float start) {
        // An animation starts only when first is true, and every path returns false; for example,
        // a start of 0 fades alpha from 0 to 1 over 1000 ms.
        if (first) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, 1)
                    .setDuration(1000);
            animator.start();
            animator.addUpdateListener(new FadeAnimatorListener(this, view));
            return false;
        }
        return false;
    }

    protected boolean animateScale(boolean first, View view, float start) {
        if (first) {
            // The animated value is applied to scaleX/scaleY by the update listener
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scale", start, 1).setDuration(500);
            animator.start();
            animator.addUpdateListener(new ScaleAnimatorListener(this, view));
            return false;
        }
        return false;
    }

}
