/*
 * Shows a tabbed page of timed offers, with one tab in the magic indicator and one goods-list
 * fragment in the view pager for each tag in the server response. loadData posts the optional page
 * id, parses the reply with Gson into pageBean and passes it to bindPageData, which fills the
 * notice banner, the tags and the fragments. The first load with tags creates the fragments. Later
 * loads, from pull-to-refresh or from a page through onRefresh, push new goods into the existing
 * fragments by position. The navigator adapter reads the shared tags list, so it is notified after
 * each bind.
 */
package com.lordelix.newversion.activity.onTimeBuy

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import app.ui.HttpHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import com.lordelix.base.adapter.BaseFragmentAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseFragment
import com.lordelix.base.view.BaseViewPager
import com.lordelix.newversion.fragment.OnTimeBuyGoodsListFragment
import com.lordelix.newversion.model.onTimeBuy.OnTimeBuyPageBean
import com.lordelix.newversion.model.onTimeBuy.OnTimeBuyTagBean
import com.google.gson.Gson
import net.lucode.hackware.magicindicator.MagicIndicator

class OnTimeBuyMainActivity : NetBaseAppCompatActivity(), OnTimeBuyGoodsListFragment.RefreshCallback {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var viewPager: BaseViewPager
    lateinit var magicIndicator: MagicIndicator
    lateinit var noticeFrame: LinearLayout
    lateinit var notice: TextView
    /**
     * Holds the last parsed response; bindPageData does nothing while it is null.
     */
    var pageBean: OnTimeBuyPageBean? = null
    /**
     * Set by onRefresh so that the next bind keeps the selected tab, and cleared at the end of
     * each bind.
     */
    private var reloading = false
    var navigator: CommonNavigator? = null
    lateinit var fragmentAdapter: BaseFragmentAdapter
    lateinit var mFragmentManager: FragmentManager
    /**
     * Backing list of fragmentAdapter. While it is empty no page has been built, and its order
     * matches tags by position.
     */
    var fragments: ArrayList<BaseFragment>? = null
    private var pageId: String? = null

    /**
     * The navigator adapter reads this for its count and titles. Each bind replaces it with the
     * server list itself rather than a copy.
     */
    var tags = arrayListOf<OnTimeBuyTagBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cs)
        StatusBarUtil.applyTransparentStatusBar(this)
        swipeRefreshLayout = findViewById(R.id.ju)
        viewPager = findViewById(R.id.ky)
        magicIndicator = findViewById(R.id.Ud)
        noticeFrame = findViewById(R.id.Bi)
        notice = findViewById(R.id.wi)
        pageId = intent.getStringExtra("id")

        // The pull gesture is off, so refreshes come from onRefresh unless isEnabled is switched
        // on.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        navigator = CommonNavigator(this)
        navigator!!.adapter = object : CommonNavigatorAdapter() {
            // No tabs appear until bindPageData fills tags and notifies this adapter.
            override fun getCount(): Int = tags.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(this@OnTimeBuyMainActivity)
                titleView.setContentView(R.layout.p2)
                val title = titleView.findViewById<TextView>(R.id.sv)
                val status = titleView.findViewById<TextView>(R.id.Dt)
                title.text = tags[index].title
                status.text = tags[index].status_desc
                // TitleStyleListener handles the selection styling, and a click moves the pager to
                // the same index.
                titleView.setOnPagerTitleChangeListener(TitleStyleListener(title, status))
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }

            // There is no underline indicator, so only the title styles show which tab is
            // selected.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        magicIndicator.navigator = navigator!!
        viewPager.setCanScroll(true)
        mFragmentManager = supportFragmentManager
        fragments = arrayListOf()
        fragmentAdapter = BaseFragmentAdapter(mFragmentManager, fragments)
        viewPager.adapter = fragmentAdapter
        // Keeps the indicator selection in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        // The views and adapters must exist before this call, because the callback binds into
        // them.
        loadData()

        findViewById<View>(R.id.Yv).setOnClickListener {
            onBackPressed()
        }

        // Closing the notice hides it for good
        findViewById<View>(R.id.si).setOnClickListener {
            PrefsUtil.putBoolean("onTimeBuyNoticeShown", true)
            noticeFrame.visibility = View.GONE
        }
    }

    /**
     * Called by a goods page to reload all data while staying on the current tab.
     */
    override fun onRefresh() {
        reloading = true
        loadData()
    }

    private fun bindPageData() {
        pageBean?.let {
            val noticeShown = PrefsUtil.getBoolean("onTimeBuyNoticeShown")
            if (!noticeShown) {
                // The banner is shown only if it was never dismissed and the notice is non-empty.
                noticeFrame.visibility = if (it.notice.isNullOrEmpty()) View.GONE else View.VISIBLE
                notice.text = it.notice
            } else {
                noticeFrame.visibility = View.GONE
            }
            // i walks the list by position. index is the default tab, and it stays 0 when no tag
            // is flagged.
            var i = 0
            var index = 0
            tags.clear()
            it.list?.let { list ->
                tags = list
                if (fragments!!.size == 0) {
                    // First load: one page per tag, remembering the tag shown by default
                    list.forEach {bean ->
                        val goodsListFragment = OnTimeBuyGoodsListFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("data", bean.listdata)
                        goodsListFragment.arguments = bundle
                        fragments!!.add(goodsListFragment)
                        // If several tags are flagged, the last one wins. For example, with three
                        // tags where only the second has "1", index becomes 1.
                        if (bean.is_default_show != null && bean.is_default_show == "1") {
                            index = i
                        }
                        i++
                    }
                } else {
                    // Later loads only refresh the goods of the existing pages
                    list.forEach { bean ->
                        val goodsListFragment = fragments!![i] as OnTimeBuyGoodsListFragment
                        goodsListFragment.updateGoods(bean.listdata)
                        i++
                    }
                }
                fragmentAdapter.notifyDataSetChanged()
            }
            // Rebuilds the tab titles from the new tags.
            navigator?.adapter?.notifyDataSetChanged()
            // A reload requested by a page keeps the current tab
            if (!reloading) {
                viewPager.currentItem = index
            }
            // Reset so that a later pull-to-refresh jumps to the default tab again.
            reloading = false
        }
    }

    private fun loadData() {
        val params = HashMap<String, String>()
        // Without an id, the request is sent with no parameters.
        pageId?.let {
            params["id"] = it
        }
        // On success the callback parses and binds the reply, and requestFinish stops the refresh
        // spinner.
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "super_limit", object : NetRequestCallback(this) {
            override fun successCallBack(result: String?) {
                super.successCallBack(result)
                // Gson returns null for empty input, and then bindPageData changes nothing.
                pageBean = Gson().fromJson(result, OnTimeBuyPageBean::class.java)
                bindPageData()
            }

            override fun requestFinish() {
                super.requestFinish()
                swipeRefreshLayout.isRefreshing = false
            }
        }, params)
    }


}
