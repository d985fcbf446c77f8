/*
 * Lets the user frame a picture for cropping. One Matrix maps bitmap pixels to the view and is
 * changed by one-finger drags, pinch gestures and 90-degree turns about the frame's centre. The
 * square frame is recomputed from the current size and widthf whenever it is needed. The placed
 * flag makes the next draw rebuild the matrix so the picture covers the frame again; it is cleared
 * by a new picture, reset() or a size change. clip() redraws the bitmap through the same matrix
 * shifted by the frame's corner, so the result matches what the frame shows.
 */
package com.lordelix.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.nui.multiphotopicker.util.BitmapHelper;

/**
 * The picture editor's clip area: the picture, which can be dragged, pinched and turned by 90
 * degrees, under a square frame (widthf of the view's width, centred) with the outside dimmed.
 * clip() gives the part of the picture inside the frame as a bitmap of the frame's size.
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * Maps bitmap pixels to view coordinates; drawing and clip() both use it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Share of the view width used as the frame side; the side is also capped by the view height.
     */
    private float widthf = 1.0f;
    private float lastX;
    private float lastY;
    /**
     * false means the matrix must be rebuilt to fit the picture before the next draw.
     */
    private boolean placed;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the picture, mask and border would never
        // be drawn.
        setWillNotDraw(false);
        // Black with alpha 0x99, so the dimmed outside still shows the picture through it.
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke in pixels, for example 4px at density 2.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point, so the spot under them stays in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * The frame's width as a share of the view's width (1.0 is the full width).
     */
    public void setWidthf(float widthf) {
        this.widthf = widthf;
        invalidate();
    }

    /**
     * Shows the picture file at uri, fitted to the frame.
     */
    public void setZoomImg(Uri uri) {
        // Decoded from the uri's file path. A null uri clears the picture, and onDraw then draws
        // nothing.
        bitmap = uri == null ? null : BitmapHelper.getInstance(getContext()).decode(uri.getPath(), false);
        // Makes the new picture be fitted to the frame on the next draw.
        placed = false;
        invalidate();
    }

    /**
     * Drops the drags, pinches and turns made so far.
     */
    public void reset() {
        // Only marks the matrix for rebuilding. Earlier transforms are dropped when place() runs
        // at the next draw.
        placed = false;
        invalidate();
    }

    /**
     * Turns the picture by 90 degrees clockwise about the frame's centre.
     */
    public void rotate() {
        RectF frame = frame();
        // Rotating about the frame centre keeps that point fixed, so the part of the picture in
        // the frame stays centred.
        matrix.postRotate(90, frame.centerX(), frame.centerY());
        invalidate();
    }

    /**
     * The part of the picture inside the frame; null without a picture or before the view is laid
     * out.
     */
    public Bitmap clip() {
        RectF frame = frame();
        // Before layout getWidth() is 0, so the frame is empty and createBitmap would reject a
        // zero size.
        if (bitmap == null || frame.width() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Parts of the frame the picture does not cover come out white, not transparent.
        canvas.drawColor(Color.WHITE);
        Matrix shifted = new Matrix(matrix);
        // Moves the frame's top-left corner to (0,0) of the result, so what the frame showed fills
        // the bitmap.
        shifted.postTranslate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, shifted, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private RectF frame() {
        // For example, a 1080x1500 view with widthf 0.8 gives side 864, left 108 and top 318.
        float side = Math.min(getWidth() * widthf, getHeight());
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    private void place() {
        RectF frame = frame();
        matrix.reset();
        if (bitmap != null && frame.width() > 0) {
            // The larger ratio makes the picture cover the whole frame, cropping the other side. A
            // 2000x1000 bitmap in an 800 frame scales by max(0.4, 0.8) = 0.8, giving 1600x800.
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            // Centres the scaled picture on the frame's centre.
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                    frame.centerY() - bitmap.getHeight() * scale / 2f);
        }
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame moves with the size, so the picture is fitted again at the next draw.
        placed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // place() runs here rather than in setZoomImg, because the frame is known only once the
        // view has a size.
        if (!placed) {
            place();
        }
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        RectF frame = frame();
        Path mask = new Path();
        // Even-odd fill leaves the inner frame rectangle unfilled, so only the area outside the
        // frame is dimmed.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(frame, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first, so it also sees the second finger going
        // down and up.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch in progress, so a pinch does not also
                // move the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                // The last point is updated even when not panning, so dragging resumes after a
                // pinch without a jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            // Resets the last point to the first pointer's position, so the next move measures
            // from there.
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
            default:
                break;
        }
        // Consumes every event, so the view keeps receiving the whole gesture after ACTION_DOWN.
        return true;
    }
}
