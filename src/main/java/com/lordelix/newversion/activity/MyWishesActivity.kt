/*
 * Shows two wish-list pages, type "0" and "1", in a swipeable pager with a tab indicator, above a
 * header with notes and a scrolling notice, and lets the user submit a product link as a new wish.
 * loadWishList fills the header and the list of wish ids still awaiting a result, and submitWish
 * appends new ids to that same list. A CountDownTimer started in onCreate checks one pending id
 * every five seconds through checkWish, and any non-empty answer goes into tipInfo, whose observer
 * shows it in the notice view. The list fragments call back into this activity to stop the refresh
 * spinner, expand the app bar and toggle the go-top button.
 */
package com.lordelix.newversion.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseFragment
import com.lordelix.base.util.DialogHelper
import com.lordelix.base.view.BaseViewPager
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.newversion.fragment.MyWishesListFragment
import com.lordelix.newversion.model.WishListPageBean
import com.lordelix.newversion.model.WishSubmitResultBean
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import app.ui.DensityUtil
import app.ui.HttpHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.ui.NetRequestCallback
import app.ui.RequestCallback
import app.ui.ScrollTopListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.lordelix.base.adapter.BaseFragmentAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.ui.StatusBarUtil
import net.lucode.hackware.magicindicator.MagicIndicator

class MyWishesActivity : NetBaseAppCompatActivity(), ScrollTopListener, MyWishesListFragment.WishesActionListener {
    private lateinit var appBar: AppBarLayout
    private lateinit var swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    private lateinit var noticeView: TextView
    private lateinit var titleBar: CommonTitleBar
    private lateinit var viewPager: BaseViewPager
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var goTopButton: ImageView
    private lateinit var introView: TextView
    private lateinit var inputView: EditText

    private lateinit var fragmentAdapter: BaseFragmentAdapter
    private lateinit var fragmentManager: FragmentManager

    /**
     * Wish ids still waiting for a result. The timer polls them in turn, submitWish adds to them,
     * checkWish removes from them, and loadWishList replaces the whole list; null until one of
     * those sets it.
     */
    private var checkIds: ArrayList<String>? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Round-robin position into checkIds; it only grows and is reduced modulo the current size
     * each time it is used.
     */
    private var tickIndex = 0
    /**
     * Tells onResume that polling should be resumed.
     */
    private var timerEnabled = false
    /**
     * Each assignment shows the notice view with the new text, or hides it when the text is null
     * or empty. The initial "" does not trigger the observer, so noticeView is only touched once a
     * response arrives after onCreate.
     */
    private var tipInfo: String? by Delegates.observable("") { property: KProperty<*>, oldValue: String?, newValue: String? ->
        noticeView.visibility = if (!newValue.isNullOrEmpty()) View.VISIBLE else View.GONE
        noticeView.text = newValue
    }

    private val fragments = ArrayList<BaseFragment>()
    /**
     * Titles for the indicator tabs, in the same order as fragments.
     */
    private val tabTitles = arrayListOf("  我的心愿  ", "  大家的心愿  ")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.co)
        StatusBarUtil.applyTransparentStatusBar(this)

        appBar = findViewById(R.id.cj)
        swipeRefreshLayout = findViewById(R.id.ku)
        noticeView = findViewById(R.id.wi)
        titleBar = findViewById(R.id.Lv)
        viewPager = findViewById(R.id.ky)
        magicIndicator = findViewById(R.id.Ud)
        goTopButton = findViewById(R.id.i7)
        introView = findViewById(R.id.Ka)
        inputView = findViewById(R.id.ia)

        val menuItems = ArrayList<CommonTitleBarMenuItem>()
        menuItems.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.setMenuItems(menuItems)
        titleBar.setTitleBarMenuItemClickListener { index -> onTitleMenuClick(index) }
        noticeView.isSelected = true
        swipeRefreshLayout.setOnRefreshListener { onRefreshWishes() }
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset -> onAppBarOffsetChanged(layout, offset) })
        viewPager.setCanScroll(true)

        fragmentManager = supportFragmentManager
        // Page 0 lists type "0" and page 1 lists type "1"; this activity is passed in as the
        // listener for both.
        fragments.add(MyWishesListFragment.newInstance("0", this))
        fragments.add(MyWishesListFragment.newInstance("1", this))
        fragmentAdapter = BaseFragmentAdapter(fragmentManager, fragments)
        viewPager.adapter = fragmentAdapter

        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Fixed at two to match fragments and tabTitles.
                return 2
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = DensityUtil.dipToPx(context, 50f).toFloat()
                indicator.setColors(Color.argb(0xff, 0xff, 0x50, 0x77))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.textSize = 16f
                titleView.normalColor = Color.argb(0xff, 0x33, 0x33, 0x33)
                titleView.selectedColor = Color.argb(0xff, 0xff, 0x50, 0x77)
                titleView.setText(tabTitles[index])
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }
        })
        magicIndicator.navigator = commonNavigator
        // Keeps the indicator in step with pager swipes, while the title click listener drives the
        // pager the other way.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        loadWishList()
        timerEnabled = true
        // The timer is created and started here; onResume then cancels it and restarts it from its
        // full duration.
        startTipTimer()
        findViewById<View>(R.id.Ut).setOnClickListener { onSubmitClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the screen is in the background and resumes in onResume.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (timerEnabled) {
            countDownTimer?.cancel()
            countDownTimer?.start()
        }
    }

    private fun onTitleMenuClick(index: Int) {
        if (index == 0) {
            jumpActivity(PersonalOrderActivity::class.java, true)
        }
    }

    private fun onRefreshWishes() {
        loadData()
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout, offset: Int) {
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0); any
        // collapse disables it.
        swipeRefreshLayout.isEnabled = offset == 0
    }

    private fun onSubmitClick(view: View?) {
        submitWish()
    }

    fun expandAppBar() {
        appBar.setExpanded(true)
    }

    /**
     * 心愿提示消息轮询
     */
    fun startTipTimer() {
        // A total of 5,000,000 ms with a 5,000 ms interval gives about 1,000 ticks, roughly 83
        // minutes of polling before onFinish, which does nothing.
        countDownTimer = object : CountDownTimer(5000000, 5000) {
            override fun onTick(millSecond: Long) {
                checkIds?.run {
                    // With three pending ids, ticks see tickIndex 0, 1, 2 and 3 and check the ids
                    // at positions 0, 1, 2 and 0. The index still advances when the chosen entry
                    // is empty, but not when checkIds is null.
                    if (!isEmpty()) {
                        get(tickIndex % size).run {
                            if (!isNullOrEmpty()) {
                                checkWish(this)
                            }
                        }
                    }
                    tickIndex++
                }
            }

            override fun onFinish() {

            }
        }.apply { start() }
    }

    /**
     * 提交心愿
     */
    fun submitWish() {
        val input = inputView.text.toString()
        // Empty input only shows a prompt, and no request is sent.
        if (input.isEmpty()) {
            show("请输入您心仪商品的链接或淘口令")
            return
        }

        val map = HashMap<String, String>()
        map["goods_url"] = input
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "wishlist_submit", object : NetRequestCallback(this, true, false) {
            override fun requestFailure(response: String?) {
                super.requestFailure(response)
                // The server's failure text is shown in a dialog whose action calls
                // jumpToMyService.
                DialogHelper.showRoundDialog(this@MyWishesActivity, response) { jumpToMyService(null) }
            }

            override fun successCallBack(response: String?) {
                super.successCallBack(response)
                val resultBean = Gson().fromJson(response, WishSubmitResultBean::class.java)
                if (resultBean != null) {
                    DialogHelper.showTextDialog(this@MyWishesActivity, resultBean.msg)
                    // apply returns the list, so the run branch only executes when checkIds is
                    // null and creates it with this id. An existing list gets the id once,
                    // skipping duplicates, and the timer starts polling it on a later tick.
                    resultBean.id?.let {
                        checkIds?.apply {
                            if (!contains(it)) {
                                add(it)
                            }
                        } ?: run {
                            checkIds = ArrayList()
                            checkIds?.add(it)
                        }
                    }
                    // The input is cleared only after a parsed success, so a failed submit leaves
                    // the text for another try.
                    inputView.setText("")
                }
            }
        }, map)
    }

    /**
     * 列表滚到了顶部
     */
    override fun onScrolledToTop() {
        appBar.setExpanded(true, true)
    }

    override fun setGoTopVisible(visible: Boolean) {
        goTopButton.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onDataLoaded() {
        // Ends the refresh spinner started by a pull gesture.
        swipeRefreshLayout.isRefreshing = false
    }

    fun checkWish(wishId: String) {
        val map = HashMap<String, String>()
        map.put("id", wishId)
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "wishlist_check", object : RequestCallback() {
            override fun successCallBack(response: String?) {
                response?.let {
                    if (it.isNotEmpty()) {
                        // A non-empty answer means the wish has a result: it becomes the notice
                        // text and the id leaves the rotation. An empty answer keeps the id so it
                        // is checked again.
                        tipInfo = response
                        checkIds?.remove(wishId)
                    }
                }
            }
        }, map)
    }

    fun loadWishList() {
        val map = HashMap<String, String>()
        // Requests page 1 with five rows of type "0"; only notes, check_ids and tip are read from
        // the reply.
        map.put("type", "0")
        map.put("page_index", "1")
        map.put("page_rows", "5")
        HttpHelper.post(
            this,
            Constant.getMemberServiceUrl() + "wishlist_index",
            object : NetRequestCallback(this@MyWishesActivity) {
                override fun successCallBack(response: String?) {
                    super.successCallBack(response)
                    val pageBean = Gson().fromJson(response, WishListPageBean::class.java)
                    if (pageBean != null) {
                        pageBean.notes?.let {
                            introView.text = Html.fromHtml(it)
                        }
                        // Replaces the whole list, so ids added locally by submitWish stay only if
                        // the server returns them too.
                        pageBean.check_ids?.let { checkIds = it }
                        pageBean.tip?.let { tipInfo = it }
                    }
                }
            },
            map
        )
    }

    fun loadData() {
        // The cast holds because every page in fragments is a MyWishesListFragment. Only the
        // visible page reloads, and then the header is fetched again.
        val fragment = fragments[viewPager.currentItem] as MyWishesListFragment
        fragment.reload()

        loadWishList()
    }
}
