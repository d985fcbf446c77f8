package app.ui

import androidx.viewpager.widget.ViewPager

/**
 * No-op handler for all three ViewPager page callbacks.
 */
class EmptyPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
    override fun onPageSelected(p0: Int) {}
    override fun onPageScrollStateChanged(p0: Int) {}
}
