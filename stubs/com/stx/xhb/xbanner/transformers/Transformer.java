// Stand-in for XBanner's Transformer (com.stx.xhb.xbanner, served by no registry): the page-turn effects.
package com.stx.xhb.xbanner.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum Transformer {
    /** Pages fade out as they move off centre and fade in as they come. */
    Alpha(new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    });

    private final ViewPager.PageTransformer pageTransformer;

    Transformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }
}
