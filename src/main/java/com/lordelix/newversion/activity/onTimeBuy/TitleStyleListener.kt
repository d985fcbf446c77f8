/*
 * Styles a tab title when the indicator selects or deselects it. The title is 17sp when selected
 * and 15sp otherwise, and the selected state of the status view follows, so any state-based
 * styling on that view switches with it.
 */
package com.lordelix.newversion.activity.onTimeBuy

import android.util.TypedValue
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleStyleListener(private val titleText: TextView, private val statusText: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onSelected(index: Int, totalCount: Int) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        statusText.isSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        statusText.isSelected = false
    }

    /**
     * Scroll progress is ignored, so the size changes in one step on selection rather than during
     * the swipe.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

}
