/*
 * Draws the text itself with a horizontal five-color gradient shader that spans the view width,
 * centered using the measured text bounds. TextView's own onDraw is not called, so only the plain
 * string is drawn. Spans, compound drawables and gravity play no part in the drawing.
 */
package com.lordelix.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 渐变文字
 */

@SuppressLint("AppCompatCustomView")
public class GradientColorTextView extends TextView {

    public int viewWidth = 0;
    public Rect textBounds = new Rect();
    public Paint paint;
    public LinearGradient gradient;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = this.getMeasuredWidth();
        paint = this.getPaint();


        String textStr = this.getText().toString();
        paint.getTextBounds(textStr, 0, textStr.length(), textBounds);

        // A new gradient from x=0 to the view width is built on each draw, and REPEAT tiles it
        // beyond that width. The null positions array spreads the five colors evenly.
        gradient = new LinearGradient(0, 0, viewWidth, 0,
                new int[]{0xffb73df1,0xffa3a4f7,0xfffeb5d5,0xff46fff4,0xffecff00},
                null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // Integer division centers the bounds, e.g. width 300 and text width 120 give x=90, and
        // height 60 and text height 20 give baseline y=40.
        canvas.drawText(textStr, this.getMeasuredWidth() / 2 - textBounds.width() / 2, this.getMeasuredHeight() / 2 + textBounds.height() / 2, paint);

    }
}
