// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, served by no registry).
// A line along the bottom edge under the selected title that slides and changes colour with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth long, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * One colour per title, repeating when there are fewer colours than titles.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    private float startOf(PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.contentLeft;
            case MODE_EXACTLY:
                return data.horizontalCenter() - lineWidth / 2;
            default:
                return data.left;
        }
    }

    private float endOf(PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.contentRight;
            case MODE_EXACTLY:
                return data.horizontalCenter() + lineWidth / 2;
            default:
                return data.right;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        int last = positions.size() - 1;
        // MagicIndicator does not clamp here: for a position before the first title or after the
        // last, it imitates a title of the edge title's size beside it, so the line can slide past
        // the end. This stub keeps the line on the edge title.
        PositionData current = positions.get(Math.max(0, Math.min(position, last)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, last)));
        float left = startOf(current) + (startOf(next) - startOf(current)) * positionOffset;
        float right = endOf(current) + (endOf(next) - endOf(current)) * positionOffset;
        lineRect.left = left;
        lineRect.right = right;
        if (colors != null && !colors.isEmpty()) {
            int from = colors.get(Math.abs(position) % colors.size());
            int to = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, from, to));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineRect.right <= lineRect.left) {
            return;
        }
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        // MagicIndicator also lifts the line by a yOffset and rounds its corners by a roundRadius,
        // both zero by default; this stub supports neither and always draws a square-cornered line
        // on the bottom edge.
        canvas.drawRect(lineRect, paint);
    }
}
