/*
 * Shows two TaoLiJinDetailListFragment pages in a swipeable pager. Both pages get the intent's
 * "id" and differ only in their first argument, "1" or "2". Two tab views mark which page is
 * current: a tab click sets the highlight directly and scrolls the pager, while a swipe updates it
 * through the page-change listener. A "type" extra of "share" opens on the second page. The title
 * bar's single menu item opens PersonalOrderActivity.
 */
package com.lordelix.kt.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.ui.StatusBarUtil
import com.lordelix.base.adapter.BaseFragmentAdapter
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.fragment.BaseFragment
import com.lordelix.base.view.BaseViewPager
import com.lordelix.kt.fragment.TaoLiJinDetailListFragment
import com.lordelix.model.CommonTitleBarMenuItem

class TaoLiJinExchangeDetailListActivity : NetBaseAppCompatActivity() {

    private lateinit var titleBar: CommonTitleBar
    private lateinit var tab1: LinearLayout
    private lateinit var tab2: LinearLayout
    private lateinit var viewPager: BaseViewPager

    private lateinit var mFragmentAdapter: BaseFragmentAdapter
    private lateinit var mFragmentManager: FragmentManager
    private var fragments = ArrayList<BaseFragment>()

    private var type: String? = null
    private var targetId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.P)
        StatusBarUtil.applyTransparentStatusBar(this)
        // Only "share" is checked for type, and it changes nothing but the starting page.
        type = intent.getStringExtra("type")
        targetId = intent.getStringExtra("id")

        titleBar = findViewById(R.id.Lv)
        tab1 = findViewById(R.id.lu)
        tab2 = findViewById(R.id.mu)
        viewPager = findViewById(R.id.ky)

        val menuList = ArrayList<CommonTitleBarMenuItem>()
        menuList.add(
            CommonTitleBarMenuItem(
                R.mipmap.a3,
                resources.getString(R.string.O4)
            )
        )
        titleBar.setMiddleTitleTextColor(android.R.color.white)
        titleBar.setMenuItems(menuList)
        // The listener gets the menu item's index, and 0 is the only item added, so any other
        // index does nothing.
        titleBar.setTitleBarMenuItemClickListener {
            when (it) {
                0 -> {
                    //我的订单
                    jumpActivity(PersonalOrderActivity::class.java, true)
                }
            }
        }

        // The pager starts on page 0, so the first tab is highlighted up front rather than by a
        // page-change callback.
        tab1.isSelected = true

        mFragmentManager = supportFragmentManager
        // The order of adds fixes the page indices: fragment "1" is page 0 under tab1, and
        // fragment "2" is page 1 under tab2.
        fragments.add(TaoLiJinDetailListFragment.newInstance("1", targetId))
        fragments.add(TaoLiJinDetailListFragment.newInstance("2", targetId))
        mFragmentAdapter = BaseFragmentAdapter(mFragmentManager, fragments)
        viewPager.adapter = mFragmentAdapter
        viewPager.setCanScroll(true)

        // Keep the tab highlight in sync with the visible page
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Any position other than 0 selects tab2; with two fragments that can only be page 1.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tab1.isSelected = true
                    tab2.isSelected = false
                } else {
                    tab1.isSelected = false
                    tab2.isSelected = true
                }
            }
        })

        // The listener is added before this jump, so its onPageSelected moves the highlight to
        // tab2; if the jump ran earlier, tab1 would stay highlighted on page 1.
        if (type == "share") {
            viewPager.setCurrentItem(1, false)
        }

        // The highlight is set here at once rather than waiting for the smooth scroll to reach
        // onPageSelected.
        tab1.setOnClickListener {
            tab1.isSelected = true
            tab2.isSelected = false
            viewPager.setCurrentItem(0, true)
        }

        tab2.setOnClickListener {
            tab1.isSelected = false
            tab2.isSelected = true
            viewPager.setCurrentItem(1, true)
        }
    }

}
