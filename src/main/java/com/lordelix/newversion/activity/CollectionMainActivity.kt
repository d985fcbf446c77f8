/*
 * Shows a saved-goods list split into channel pages, each a CollectionListFragment given a "type"
 * argument, paged by a BaseViewPager and titled by a MagicIndicator navigator. onCreate reads the
 * title, channel and isFootPrint extras and falls back to a saved channel preference; footprint
 * mode keeps only the "all" page and hides the tabs. A bottom sheet offers clearing all or only
 * lapsed items, showClearConfirm maps the current page back to a channel key and posts a delete
 * request, and RefreshCallback then reloads the affected pages. The titles array, the fragment
 * order and both position-to-channel mappings must stay aligned by index.
 */
package com.lordelix.newversion.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseFragment
import com.lordelix.base.util.DialogHelper
import com.lordelix.base.view.BaseViewPager
import com.lordelix.newversion.fragment.CollectionListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import app.ui.ConfigManager
import app.ui.DensityUtil
import app.ui.HttpHelper
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import com.lordelix.base.adapter.BaseFragmentAdapter

class CollectionMainActivity : NetBaseAppCompatActivity() {
    private var fragmentAdapter: BaseFragmentAdapter? = null
    private var fragments: ArrayList<BaseFragment>? = null
    private var fragmentManager: FragmentManager? = null
    private var channel: String? = null
    private var sheetDialog: BottomSheetDialog? = null
    /**
     * Set once from the intent; when true only page 0 exists, deletes go to footprint_del and no
     * channel is sent.
     */
    private var isFootPrint = false
    private var title: String? = null
    /**
     * Falls back to the default when the extra is missing or empty, and is reused inside the
     * clear-confirmation message.
     */
    private var displayTitle = "收藏夹"

    /**
     * Entry i labels fragment i; replaced by a single entry in footprint mode so the navigator
     * count matches the one fragment.
     */
    private var titles = arrayOf("全部", "淘宝", "京东", "拼多多", "苏宁", "超级返", "9.9包邮")

    private lateinit var titleView: TextView
    private lateinit var tipFrame: RelativeLayout
    private lateinit var tipText: TextView
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: BaseViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleView = findViewById(R.id.k2)
        tipFrame = findViewById(R.id.Bv)
        tipText = findViewById(R.id.xv)
        magicIndicator = findViewById(R.id.Ud)
        viewPager = findViewById(R.id.ky)

        title = intent.getStringExtra("title")
        channel = intent.getStringExtra("type")

        isFootPrint = intent.getBooleanExtra("isFootPrint", false)
        // Without a type extra, the page to open comes from the saved preference, which onCreate
        // clears once it has been used to pick a page.
        if (TextUtils.isEmpty(channel)) {
            channel = PrefsUtil.getString("showCollectionChannel")
        }

        displayTitle = if (!TextUtils.isEmpty(title)) title!! else "收藏夹"
        if (TextUtils.isEmpty(displayTitle)) {
            displayTitle = "收藏夹"
        }
        titleView.text = displayTitle
        if (!isFootPrint) {
            // The tip stays hidden once the user has closed it, because the close button stores
            // collectionTipMsg as true; its text is set only when a system config is available,
            // otherwise the layout's own text remains.
            tipFrame.visibility = if (PrefsUtil.getBoolean("collectionTipMsg")) View.GONE else View.VISIBLE
            if (tipFrame.visibility == View.VISIBLE) {
                val config = ConfigManager.getSystemConfig()
                if (config != null) {
                    tipText.text = config.collect_hints
                }
            }
        } else {
            tipFrame.visibility = View.GONE
        }

        fragmentManager = supportFragmentManager
        fragments = ArrayList()
        // Page 0 is always the "all" list and is the only fragment that receives the isFootPrint
        // argument.
        val allFragment = CollectionListFragment()
        val allArgs = Bundle()
        allArgs.putString("type", "all")
        allArgs.putBoolean("isFootPrint", isFootPrint)
        allFragment.arguments = allArgs
        fragments?.add(allFragment)
        if (isFootPrint) {
            titles = arrayOf("全部")
            magicIndicator.visibility = View.GONE
            // With a single page, swiping is disabled as well as the tab strip hidden.
            viewPager.setCanScroll(false)
        } else {
            // Channel pages take positions 1 to 6 in this fixed order, which must match titles,
            // the channel-to-page switch below and the page-to-channel switch in showClearConfirm.
            val taobaoFragment = CollectionListFragment()
            val taobaoArgs = Bundle()
            taobaoArgs.putString("type", "taobao")
            taobaoFragment.arguments = taobaoArgs
            fragments?.add(taobaoFragment)

            val jingdongFragment = CollectionListFragment()
            val jingdongArgs = Bundle()
            jingdongArgs.putString("type", "jingdong")
            jingdongFragment.arguments = jingdongArgs
            fragments?.add(jingdongFragment)

            val pinduoduoFragment = CollectionListFragment()
            val pinduoduoArgs = Bundle()
            pinduoduoArgs.putString("type", "pinduoduo")
            pinduoduoFragment.arguments = pinduoduoArgs
            fragments?.add(pinduoduoFragment)

            val suningFragment = CollectionListFragment()
            val suningArgs = Bundle()
            suningArgs.putString("type", "suning")
            suningFragment.arguments = suningArgs
            fragments?.add(suningFragment)

            val superFragment = CollectionListFragment()
            val superArgs = Bundle()
            superArgs.putString("type", "super")
            superFragment.arguments = superArgs
            fragments?.add(superFragment)

            val umpFragment = CollectionListFragment()
            val umpArgs = Bundle()
            umpArgs.putString("type", "ump")
            umpFragment.arguments = umpArgs
            fragments?.add(umpFragment)
            viewPager.setCanScroll(true)
        }

        // The clear-options sheet is built once and reused; with cancel and outside touch disabled
        // it closes only through its three buttons, and the two clear buttons dismiss it before
        // opening the confirmation.
        sheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.A0, null)

        val clearAll = view.findViewById<TextView>(R.id.bo)
        val clearOutdate = view.findViewById<TextView>(R.id.x4)
        val cancel = view.findViewById<TextView>(R.id.l1)
        // true clears every item of the current page's scope, false only the lapsed ones.
        clearAll.setOnClickListener {
            sheetDialog!!.dismiss()
            showClearConfirm(true)
        }
        clearOutdate.setOnClickListener {
            sheetDialog!!.dismiss()
            showClearConfirm(false)
        }
        cancel.setOnClickListener { sheetDialog!!.dismiss() }
        sheetDialog!!.setContentView(view)
        sheetDialog!!.setCancelable(false)
        sheetDialog!!.setCanceledOnTouchOutside(false)

        fragmentAdapter = BaseFragmentAdapter(fragmentManager!!, fragments)
        viewPager.setAdapter(fragmentAdapter!!)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Clicking a title moves the pager to the same index, so title order must equal
            // fragment order.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"))
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"))
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.setOnClickListener { view -> viewPager.setCurrentItem(index) }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The indicator line has a fixed 28dp width converted to pixels for the current
                // screen density.
                indicator.lineWidth = DensityUtil.dipToPx(this@CollectionMainActivity, 28f).toFloat()
                indicator.setColors(Color.parseColor("#FF3333"))
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // Opens the page for the requested channel key, e.g. "super" opens page 5; an unknown key
        // opens page 0. Skipped in footprint mode, where page 5 would not exist.
        if (!isFootPrint && channel != null) {
            when (channel) {
                "suning" -> viewPager.setCurrentItem(4, false)
                "taobao" -> viewPager.setCurrentItem(1, false)
                "pinduoduo" -> viewPager.setCurrentItem(3, false)
                "all" -> viewPager.setCurrentItem(0, false)
                "ump" -> viewPager.setCurrentItem(6, false)
                "super" -> viewPager.setCurrentItem(5, false)
                "jingdong" -> viewPager.setCurrentItem(2, false)
                else -> viewPager.setCurrentItem(0, false)
            }
            // Clearing the preference makes it a one-time choice, so a later launch without a type
            // extra does not reopen the same page.
            PrefsUtil.putString("showCollectionChannel", "")
        }
        findViewById<View>(R.id.Yv).setOnClickListener { onBackPressed() }
        // Hides the tip and remembers the dismissal so later launches keep it hidden.
        findViewById<View>(R.id.M1).setOnClickListener { view ->
            tipFrame.visibility = View.GONE
            PrefsUtil.putBoolean("collectionTipMsg", true)
        }
        // Opens the clear-options sheet built earlier in onCreate.
        findViewById<View>(R.id.Wo).setOnClickListener { sheetDialog!!.show() }
    }

    /**
     * Builds the confirmation for the page on screen: its position maps back to a channel key,
     * with any position above 5 falling to "ump", and the message names that channel. Example:
     * position 5 with isAll false sends channel "super" with is_lose "1".
     */
    private fun showClearConfirm(isAll: Boolean) {
        val deleteContent = if (isAll) "所有" else "所有已失效"
        // "0" asks for all items to be deleted, "1" only for lapsed ones.
        var isLose = if (isAll) "0" else "1"
        val position = viewPager.currentItem
        val channel = when (position) {
            0 -> "all"
            1 -> "taobao"
            2 -> "jingdong"
            3 -> "pinduoduo"
            4 -> "suning"
            5 -> "super"
            else -> "ump"
        }
        val message = when (position) {
            0 -> "确定要清除" + displayTitle + "内" + deleteContent + "商品吗？"
            1 -> "确定要清除淘宝频道" + displayTitle + "的" + deleteContent + "商品吗？"
            2 -> "确定要清除京东频道" + displayTitle + "的" + deleteContent + "商品吗？"
            3 -> "确定要清除拼多多频道" + displayTitle + "的" + deleteContent + "商品吗？"
            4 -> "确定要清除苏宁频道" + displayTitle + "的" + deleteContent + "商品吗？"
            5 -> "确定要清除超级返频道" + displayTitle + "的" + deleteContent + "商品吗？"
            else -> "确定要清除9.9包邮频道" + displayTitle + "的" + deleteContent + "商品吗？"
        }

        // The lambda passed last builds the form and sends it: footprint mode posts only is_lose
        // to footprint_del, otherwise channel and is_lose go to del_favorite, both under the
        // member service base URL.
        DialogHelper.showFourLineDialog("提示", message, "取消", "确定", this, null, {
            val map = HashMap<String, String?>()
            if (isFootPrint) {
                map["is_lose"] = isLose
            } else {
                map["channel"] = channel
                map["is_lose"] = isLose
            }
            val deleteUrl = Constant.getMemberServiceUrl() + "del_favorite"
            HttpHelper.post(this, if (isFootPrint) Constant.getMemberServiceUrl() + "footprint_del" else deleteUrl, RefreshCallback(this), map)
        })
    }

    /**
     * Runs after a successful delete to reload changed pages. The page is read when the response
     * arrives: on page 0 every fragment reloads; on a channel page only that page and page 0
     * reload. The casts hold because onCreate adds only CollectionListFragment instances.
     */
    private class RefreshCallback(private val activity: CollectionMainActivity) : NetRequestCallback(activity) {
        public override fun successCallBack(response: String) {
            super.successCallBack(response)
            if (activity.viewPager.currentItem == 0) {
                for (fragment in activity.fragments!!) {
                    (fragment as CollectionListFragment).reloadIfInitialized()
                }
            } else {
                (activity.fragments!![activity.viewPager.currentItem] as CollectionListFragment).reloadIfInitialized()
                (activity.fragments!![0] as CollectionListFragment).reloadIfInitialized()
            }
        }
    }
}
