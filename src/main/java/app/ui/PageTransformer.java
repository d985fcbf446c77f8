package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of a VerticalViewPager: undoes the pager's sideways slide and moves each page
 * up or down instead, so pages scroll vertically; pages out of view are hidden.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        page.setAlpha(1);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
