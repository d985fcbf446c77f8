/*
 * Draws rings that grow and fade around the view centre, holding each ring's alpha and radius as
 * decimal strings in two parallel lists. Each onDraw paints every ring and, while running,
 * advances the rings, adds new ones and drops the oldest. It then invalidates itself, so drawing
 * repeats even after stop().
 */
package com.lordelix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的扩散动画View
 * 直接在XML里面使用这个类即可
 * 外部使用的方法是start() 和 stop(),可以打开和关闭动画
 */

public class WhewView extends View {

    private int maxRadius = 255;
    private Paint paint;
    private boolean running = false; // 标记动画状态
    private List<String> alphas = new ArrayList<>();
    private List<String> radii = new ArrayList<>();

    public WhewView(Context context) {
        super(context);
        initState();
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {
        paint = new Paint();
        paint.setColor(0x0086817D);

        alphas.add("255");
        radii.add("0");
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);

        for (int i = 0; i < alphas.size(); i++) {
            int alpha = Integer.parseInt(alphas.get(i));
            int radius = Integer.parseInt(radii.get(i));
            paint.setAlpha(alpha);
            // The drawn radius is offset by 50 px, so a new ring first appears as a 50 px circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + 50,
                    paint); // 绘制点的大小

            if (running) {
                // Alpha falls from 255 as radius rises from 0, one step each per frame, so both
                // limits are reached together after 255 frames.
                if (alpha > 0 && radius < maxRadius) {
                    alpha--;
                    alphas.set(i, alpha + "");
                    radius++;
                    radii.set(i, radius + "");
                }
            }
        }

        if (running) {
            // Only the newest ring is checked. A new ring starts when it reaches radius 51 (255 /
            // 5), so rings are spaced 51 frames apart.
            if (Integer.parseInt(radii.get(radii.size() - 1)) == maxRadius / 5) {
                alphas.add("255");
                radii.add("0");
            }
        }

        if (running) {
            // At ten rings the oldest is dropped. By then it has aged 9 × 51 = 459 frames, well
            // past the 255 it needs to fade to alpha 0.
            if (radii.size() == 10) {
                radii.remove(0);
                alphas.remove(0);
            }
        }

        invalidate();
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
