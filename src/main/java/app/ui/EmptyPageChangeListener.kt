/*
 * Ignores every ViewPager scroll, selection and scroll-state event; HotPicHeaderView gives it to
 * its banner.
 */
package app.ui

import androidx.viewpager.widget.ViewPager

class EmptyPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
