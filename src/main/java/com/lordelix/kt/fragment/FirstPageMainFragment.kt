package com.lordelix.kt.fragment

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.ui.DensityUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.lordelix.R
import com.lordelix.model.FirstPageNetDataBean
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import java.io.File

// Hides the notice frame once the ten seconds are over
class HideNoticeTimer(private val fragment: FirstPageMainFragment) : CountDownTimer(10000L, 1000L) {
    /**
     * Runs once, 10000 ms after start; the 1000 ms ticks do nothing, so this is the only effect.
     */
    override fun onFinish() {
        fragment.noticeFrame.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {}
}

class FileModifiedComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        // Reversed operands sort newest first: files modified at 200 and 100 come out as 200, 100.
        return (o2.lastModified().compareTo(o1.lastModified()))
    }
}

internal class CategoryTabAdapter(
        var categories: ArrayList<FirstPageNetDataBean.CategoryBean>,
         private val fragment: FirstPageMainFragment
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return categories.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = CommonPagerTitleView(fragment.activity)
        titleView.setContentView(R.layout.N0)
        val title = titleView.findViewById<TextView>(R.id.Pf)
        title.text = categories[index].name
        titleView.setOnPagerTitleChangeListener(TitleStyleListener(title, context))
        // Tab index and pager page index are the same, so a click selects the matching page.
        titleView.setOnClickListener { fragment.mViewPager.currentItem = index }
        return titleView
    }

    internal class TitleStyleListener(var title: TextView, var context: Context) : CommonPagerTitleView.OnPagerTitleChangeListener {
        override fun onEnter(i: Int, i1: Int, v: Float, b: Boolean) {}
        override fun onDeselected(i: Int, i1: Int) {
            title.setBackgroundResource(android.R.color.transparent)
            title.setTextColor(context.resources.getColor(R.color.l))
            // Padding is set after the background because a background drawable can replace a
            // view's padding; both states use 10dp on each side.
            title.setPadding(DensityUtil.dipToPx(context, 10f), 0, DensityUtil.dipToPx(context, 10f), 0)
        }

        override fun onLeave(i: Int, i1: Int, v: Float, b: Boolean) {}
        override fun onSelected(i: Int, i1: Int) {
            // Same order as in onDeselected, so padding stays 10dp when the background changes.
            title.setBackgroundResource(R.drawable.y1)
            title.setTextColor(context.resources.getColor(android.R.color.white))
            title.setPadding(DensityUtil.dipToPx(context, 10f), 0, DensityUtil.dipToPx(context, 10f), 0)
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }

}
