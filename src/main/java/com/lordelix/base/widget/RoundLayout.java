/*
 * A RelativeLayout that clips itself and its children to a rounded rectangle and can draw a
 * rounded border on top. onLayout sets the clip rectangle to the measured size and rebuilds the
 * path. draw clips before the default drawing and strokes the border afterward. The setters update
 * the radius or border, then request a redraw from any thread via postInvalidate.
 */
package com.lordelix.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundLayout extends RelativeLayout {
    public Path clipPath;//剪辑路径
    public RectF rect;
    public Paint borderPaint;

    public RectF borderRect;
    // 圆角半径大小
    public float radius = 14f;
    // 边框宽度
    public int borderWidth = 0;
    public int borderColor = Color.WHITE;

    /**
     * 控件本身构造
     *
     * @param context
     */
    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public final void init() {
        //重写OnDraw必须加上的，否则该回调不会进来
        setWillNotDraw(false);
        clipPath = new Path();
        rect = new RectF();

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);


    }

    public void setBorderStyle(int color, int width) {
        borderColor = color;
        borderWidth = width;
        borderPaint.setColor(borderColor);
        // The stroke is centered on the view edge and its outer half falls outside the drawn area,
        // so doubling keeps the visible width equal to width, e.g. width 3 gives a 6px stroke, of
        // which 3px show.
        borderPaint.setStrokeWidth(borderWidth * 2);
        postInvalidate();
    }

    public final void updateClipPath() {
        clipPath.reset();
        // The path is built from rect with equal x and y radii, so rect must already hold the
        // size, which onLayout sets before calling this.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw rather than onDraw also covers the children, because draw dispatches
        // child drawing. Exceptions from clipPath are caught and logged, and drawing then
        // continues unclipped.
        if (radius > 0) {
            try {
                canvas.clipPath(clipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.draw(canvas);
        if (borderWidth > 0) {
            // Stroke style is set on the first border draw; the bounds follow the measured size on
            // every draw, as the clip does.
            if (borderRect == null) {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderRect = new RectF();
            }
            borderRect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());  //每当大小改变,更新矩形
        updateClipPath();
    }

    /**
     * Only a positive radius or width is applied, so a null argument or non-positive fields leave
     * the current settings in place; this method cannot turn a border off.
     */
    public void setBorderInfo(BorderInfo borderInfo) {
        if (borderInfo != null) {
            if (borderInfo.radius > 0) {
                this.setRoundLayoutRadius(borderInfo.radius);
            }
            if (borderInfo.width > 0) {
                this.setBorderStyle(borderInfo.color, borderInfo.width);
            }
        }
    }

    /**
     * 设置圆角半径
     *
     * @param radius
     */
    public void setRoundLayoutRadius(float radius) {
        this.radius = radius;
        // The path is rebuilt right away, so the new radius applies without waiting for the next
        // layout.
        updateClipPath();
        postInvalidate();
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing RoundLayout instance.
     */
    public class BorderInfo {
        public float radius; //圆角半径
        public int width; //边框宽度
        public int color; //边框颜色

    }
}
