/*
 * Base class for ViewPager page animations. create maps a TransitionType to a concrete subclass.
 * transformPage recomputes each page's position from its layout and passes it to one of three
 * abstract hooks according to its range, so subclasses supply only those hooks.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PageTransformer2 implements ViewPager.PageTransformer {

    public static PageTransformer2 create(TransitionType transitionType) {
        // Types without a case fall back to DefaultTransformer; a null type throws a
        // NullPointerException when switched on.
        switch (transitionType) {
            case Alpha:
                return new AlphaTransformer();
            case Rotate:
                return new RotateTransformer();
            case Cube:
                return new CubeTransformer();
            case Flip:
                return new FlipTransformer();
            case Accordion:
                return new AccordionTransformer();
            case ZoomFade:
                return new ZoomFadeTransformer();
            case ZoomCenter:
                return new ZoomCenterTransformer();
            case ZoomStack:
                return new ZoomStackTransformer();
            case Stack:
                return new StackTransformer();
            case Depth:
                return new DepthTransformer();
            case Zoom:
                return new ZoomTransformer();
            case Scale:
                return new ScaleTransformer();
            case OverLap:
                return new OverlapTransformer();
            default:
                return new DefaultTransformer();
        }
    }

    @Override
    public void transformPage(View view, float position) {
        // The position argument from ViewPager is ignored, and pages outside a ViewPager are left
        // unchanged.
        if (!(view.getParent() instanceof ViewPager)) {
            return;
        }
        ViewPager viewPager =  (ViewPager)view.getParent();
        float offset = getPageProgress(viewPager, view);
        if (offset < -1) {
            transformOutOfRange(view, offset);
            return;
        }
        // Below -1 or above 1 goes out of range, -1 through 0 goes left, and above 0 through 1
        // goes right; a NaN offset fails every test and ends out of range.
        if (offset <= 0) {
            transformLeftHalf(view, offset);
            return;
        }
        if (offset <= 1) {
            transformRightHalf(view, offset);
            return;
        }
        transformOutOfRange(view, offset);
    }

    public final float getPageProgress(ViewPager viewPager, View page) {
        int padding = viewPager.getPaddingLeft() + viewPager.getPaddingRight();
        int offset = page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft();
        int pageWidth = viewPager.getMeasuredWidth() - padding;
        // Width 1080, no padding, scrollX 1080 and page left 540 give -540 / 1080 = -0.5. A zero
        // page width yields an infinite or NaN offset.
        return (float)offset / pageWidth;
    }
    public abstract void transformOutOfRange(View page, float offset);

    public abstract void transformLeftHalf(View page, float offset);

    public abstract void transformRightHalf(View page, float offset);

}
