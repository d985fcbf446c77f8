/*
 * Draws a centred horizontal row of dot images, one per item, and marks one dot as focused. Its
 * drawables and sizes come either from XML attributes through loadAttributes or from constructor
 * arguments. Either path throws PositionIndicatorException when a focus or unfocus image cannot be
 * obtained. setData must be called with the item list before any dots exist. After that,
 * onPageSelected moves the focus to the child at the given index.
 */
package com.lordelix.base.widget.rollingdisplayview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordelix.R;

import java.util.ArrayList;

/**
 * 位置指示标圆点
 */
public class PositionIndicatorView extends LinearLayout implements PicRollingDisplayView.OnPageChangeListener {

    //默认的图片间隔和尺寸定义
    public int indicatorMargin = 30;
    public int indicatorWidth = 15;
    public int indicatorHeight = 15;

    public Context context;

    public Drawable focusDrawable; //焦点状态
    public Drawable unfocusDrawable;//非焦点状态

    public ArrayList<? extends PicRollingDisplayView.RollingPicItem> items;

    public PositionIndicatorView(Context context, AttributeSet attrs) throws PositionIndicatorException {
        super(context, attrs);
        this.context = context;
        loadAttributes(context, attrs);
    }

    public PositionIndicatorView(Context context, int focusStatusResId, int unfocusResId,
                                 int margin, int width, int height) throws PositionIndicatorException {
        super(context, null);
        this.context = context;
        // Zero or negative arguments keep the defaults of 30, 15 and 15.
        if (margin > 0) indicatorMargin = margin;
        if (width > 0) indicatorWidth = width;
        if (height > 0) indicatorHeight = height;

        // BitmapFactory.decodeResource returns null when the resource cannot be decoded as a
        // bitmap, and that case is turned into the exception.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), focusStatusResId);
        if (bitmap == null) {
            throw new PositionIndicatorException("Can't get image resource for focusStatus in PositionIndicatorView");
        } else {
            focusDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }

        bitmap = BitmapFactory.decodeResource(context.getResources(), unfocusResId);
        if (bitmap == null) {
            throw new PositionIndicatorException("Can't get image resource for unfocusStatus in PositionIndicatorView");
        } else {
            unfocusDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is used directly as a child index; a value outside 0 to getChildCount() - 1
        // leaves every dot unfocused.
        for (int j = 0; j < getChildCount(); j++) {
            if (j == position) {
                ((ImageView) getChildAt(j)).setImageDrawable(focusDrawable);
            } else {
                ((ImageView) getChildAt(j)).setImageDrawable(unfocusDrawable);
            }
        }
    }

    public final void loadAttributes(Context context, AttributeSet attrs) throws PositionIndicatorException {
        // Every attribute is read from this one TypedArray, and it is recycled only after the last
        // read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bi);
        focusDrawable = typedArray.getDrawable(R.styleable.bn);
        if (focusDrawable == null) {
            throw new PositionIndicatorException("Can't get image resource for focusStatus in PositionIndicatorView");
        }
        unfocusDrawable = typedArray.getDrawable(R.styleable.bj);
        if (unfocusDrawable == null) {
            throw new PositionIndicatorException("Can't get image resource for unfocusStatus in PositionIndicatorView");
        }

        // Dimensions come back in pixels, rounded; the defaults of 30 and 15 apply when the
        // attribute is absent.
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.bk, 30);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.bm, 15);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.bl, 15);
        typedArray.recycle();
    }

    public final void buildIndicators() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // With zero or one item, the loop that builds dots is skipped, so a single picture shows
        // no indicator.
        if (items.size() > 1) {
            if (getChildCount() > 0) removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                ImageView imageView = new ImageView(context);
                LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
                // The margin is split across both sides, so the default 30 gives 15 px on each
                // side and 30 px between neighbouring dots.
                params.setMargins(indicatorMargin / 2, 0, indicatorMargin / 2, 0);
                //焦点状态要发生变化
                if (i == 0) {
                    imageView.setImageDrawable(focusDrawable);
                } else {
                    imageView.setImageDrawable(unfocusDrawable);
                }
                addView(imageView, params);
            }
        }
    }

    public void setData(ArrayList<? extends PicRollingDisplayView.RollingPicItem> items) {
        // A null list is ignored, leaving the previous items and dots in place.
        if (items == null) return;
        this.items = items;
        buildIndicators();
    }

    /**
     * This is a non-static inner class, so creating an instance outside this view needs an
     * enclosing PositionIndicatorView instance.
     */
    public class PositionIndicatorException extends Exception {

        public PositionIndicatorException() {
        }

        public PositionIndicatorException(String message) {
            super(message);
        }
    }
}
