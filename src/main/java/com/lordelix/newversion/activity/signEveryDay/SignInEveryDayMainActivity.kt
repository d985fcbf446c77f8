/*
 * Runs the daily check-in screen: it posts to the member service's report_today endpoint, parses a
 * SignInEveryDayBean and fills the coin totals, banner carousel, task list and red packet button
 * from it. onCreate wires the views, two goods-list fragments behind a two-tab indicator and the
 * menu buttons, while onResume, pull-to-refresh and refresh() all go through loadSignInReport. A
 * successful check-in opens one of a cash reward, red packet box or sign-in dialog. The
 * advertisement popup is limited to once per calendar day by a date kept in preferences. The
 * fields signInBean, signInAd, dialogShown and dataLoaded carry state between requests and dialog
 * callbacks.
 */
package com.lordelix.newversion.activity.signEveryDay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lordelix.R
import com.lordelix.View.CustomSwipeToRefreshLayout
import com.lordelix.activity.exchangeGift.ExchangeGiftActivity
import com.lordelix.activity.login.LoginActivity
import com.lordelix.activity.signInEveryDay.SignInCalendarActivity
import com.lordelix.activity.signInEveryDay.SignInRuleActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseFragment
import com.lordelix.base.util.AppUtils
import com.lordelix.base.util.DialogHelper
import com.lordelix.base.util.DebugLog
import com.lordelix.base.view.BaseViewPager
import com.lordelix.base.widget.RoundLayout
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView
import com.lordelix.model.CashRewardBean
import com.lordelix.model.HotPic
import com.lordelix.model.SignInDialogDataBean
import com.lordelix.model.SignInEveryDayBean
import com.lordelix.model.SignInEveryDayRedPackageBean
import com.lordelix.newversion.activity.personalcenter.MyCoinActivity
import com.lordelix.newversion.fragment.SignInEveryDayGoodsListFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson

import app.ui.ItemType
import app.ui.HotPicJumper
import app.ui.HttpHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import app.ui.DensityUtil
import app.ui.ImageLoader3
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import com.lordelix.base.adapter.BaseFragmentAdapter
import app.ui.ToastUtil
import app.ui.UserSession
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.ui.SignInTaskAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Passes itself to SignInTaskAdapter as the third constructor argument, so task rows call back
 * into this activity.
 */
class SignInEveryDayMainActivity : NetBaseAppCompatActivity(), SignInTaskAdapter.Callback{
    lateinit var appBar: AppBarLayout
    lateinit var swipeView: CustomSwipeToRefreshLayout
    lateinit var taskListView: RecyclerView
    lateinit var picRollingDisplayView: PicRollingDisplayView
    lateinit var indicatorView: PositionIndicatorView
    lateinit var viewPager: BaseViewPager
    lateinit var magicIndicator: MagicIndicator
    lateinit var badgeCount: TextView
    lateinit var redPacketFrame: RelativeLayout
    lateinit var redPacketTitle: TextView
    lateinit var redPacketLogo: ImageView
    lateinit var coinNum: TextView
    lateinit var todayCoinNum: TextView
    lateinit var bannersFrame: RoundLayout
    lateinit var taskFrame: RoundLayout

    var signInBean: SignInEveryDayBean? = null  // 签到数据
    var signInAd: HotPic? = null    // 签到引导广告
    var dialogShown = false     //  用于防止显示弹框两次
    /**
     * Stays false until the first report_today request finishes, whether it succeeded or failed;
     * onResume passes it as the silent flag.
     */
    var dataLoaded = false

    // fragment
    lateinit var fragmentAdapter: BaseFragmentAdapter
    lateinit var mFragmentManager: FragmentManager
    var fragments = ArrayList<BaseFragment>()
    /**
     * Index order must match the fragments list (0 is the super fragment, 1 the ump fragment), and
     * the navigator adapter hardcodes a count of 2.
     */
    val tabTitles = arrayOf("     超级返     ", "     9.9包邮     ")
    val superGoodsFragment = SignInEveryDayGoodsListFragment()
    val umpGoodsFragment = SignInEveryDayGoodsListFragment()
    /**
     * Both getters return the same instances that are added to the pager, not new fragments.
     */
    fun getSuperFragment() = superGoodsFragment
    fun getUmpFragment() = umpGoodsFragment

    // 每日任务
    lateinit var taskAdapter: SignInTaskAdapter
    /**
     * Each entry pairs a row type with one object from task_list; the adapter holds this very
     * list, so renderSignInData changes it in place and then notifies.
     */
    val taskItems = ArrayList<Pair<ItemType, Any>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.H)
        StatusBarUtil.applyTransparentStatusBar(this)


        // 控件初始化
        appBar = findViewById(R.id.cj)
        swipeView = findViewById(R.id.ku)
        taskListView = findViewById(R.id.Tu)
        picRollingDisplayView = findViewById(R.id.jl)
        indicatorView = findViewById(R.id.W9)
        viewPager = findViewById(R.id.ky)
        magicIndicator = findViewById(R.id.Ud)
        badgeCount = findViewById(R.id.N2)
        redPacketFrame = findViewById(R.id.Zn)
        redPacketTitle = findViewById(R.id.ho)
        redPacketLogo = findViewById(R.id.io)
        coinNum = findViewById(R.id.V1)
        todayCoinNum = findViewById(R.id.uw)
        bannersFrame = findViewById(R.id.G)
        taskFrame = findViewById(R.id.Su)


        // 仅当AppBar完全展开时允许下拉刷新
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            swipeView.setEnabled(verticalOffset == 0)
        })


        // 每日任务初始化
        taskAdapter = SignInTaskAdapter(this, taskItems, this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        taskListView.run {
            this.layoutManager = linearLayoutManager
            this.adapter = taskAdapter
        }

        // 广播今日已签到
        sendBroadcast(Intent("com.lordelix.action.ACTION_CHECKED_TODAY"))

        // 上一个页面的签到引导广告
        signInAd = intent.getSerializableExtra("signInAD") as? HotPic

        // 轮播图点击处理
        picRollingDisplayView.setItemOnClickListener {
            // Carousel items are cast to HotPic because renderSignInData feeds the carousel the
            // hot_pics list.
            HotPicJumper.jumpWithDefaults(this, it as HotPic)
        }

        picRollingDisplayView.setPositionIndicatorView(indicatorView)

        // 下拉刷新监听
        swipeView.setOnRefreshListener {
            // Pull-to-refresh always reloads silently; requestFinish turns the spinner off again.
            loadSignInReport(true)
        }


        // 超级返 和 ump 的商品列表初始化
        mFragmentManager = supportFragmentManager

        // 超级返 fragment
        val bundle1 = Bundle()
        // The "type" argument is the only difference between the two otherwise identical
        // goods-list fragments.
        bundle1.putString("type", "super")
        superGoodsFragment.arguments = bundle1
        fragments.add(superGoodsFragment)
        // 9.9包邮 fragment
        val bundle2 = Bundle()
        bundle2.putString("type", "ump")
        umpGoodsFragment.arguments = bundle2
        fragments.add(umpGoodsFragment)

        // Pages appear in list order, so page 0 is the super list and page 1 the ump list.
        fragmentAdapter = BaseFragmentAdapter(mFragmentManager, fragments)
        viewPager.adapter = fragmentAdapter
        (viewPager).setCanScroll(true)


        // 顶部tab相关处理
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = 2
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The line is exactly 20dp wide; because normal and selected title colors are the
                // same, only this line marks the active tab.
                indicator.lineWidth = DensityUtil.dipToPx(context, 20f).toFloat()
                indicator.setColors(Color.parseColor("#FF2C46"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                // Tapping a title switches the page; swipes are mirrored back into the indicator
                // by the ViewPagerHelper binding below.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }

                return simplePagerTitleView

            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)


        // 菜单栏
        findViewById<View>(R.id.dg).setOnClickListener { onBackPressed() } // 返回


        findViewById<View>(R.id.iq).setOnClickListener { //签到规则按钮
            jumpActivity(SignInRuleActivity::class.java, true)
        }


        findViewById<View>(R.id.jt).setOnClickListener { // 签到日历按钮
            jumpActivity(SignInCalendarActivity::class.java, true)
        }


        findViewById<View>(R.id.H6).setOnClickListener { //兑换礼品按钮
            jumpActivity(ExchangeGiftActivity::class.java, true)
        }


        findViewById<View>(R.id.Gf).setOnClickListener { //我的金币按钮
            jumpActivity(MyCoinActivity::class.java, true)
        }


        findViewById<View>(R.id.Zn).setOnClickListener { //h红包按钮
            // The action comes from the latest report or from loadRedPacketStatus, which
            // overwrites it; before the first response arrives a tap does nothing.
            if (signInBean != null && signInBean!!.btn_redpacket_action != null) {
                HotPicJumper.jumpWithDefaults(this, signInBean!!.btn_redpacket_action)
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // The first resume loads with silent false; once any request has finished, dataLoaded is
        // true and later resumes reload silently.
        loadSignInReport(dataLoaded)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the carousel that renderSignInData starts on each render.
        picRollingDisplayView.stopRolling()
    }


    // 刷新签到信息
    private fun loadSignInReport(silent: Boolean) {
        val params: MutableMap<String, String> = HashMap()
        // 用户标识
        params["session_key"] = UserSession.getLoginStatus().sessionKey
        params["v2"] = "1"

        HttpHelper.post(
            this,
            Constant.getMemberServiceUrl() + "report_today",
            object : NetRequestCallback(this) {
                override fun successCallBack(result: String) {
                    DebugLog.info("aaa", result)
                    try {
                        // If Gson throws, signInBean keeps its previous value, a toast is shown
                        // and nothing is rendered for this response.
                        signInBean = Gson().fromJson(result, SignInEveryDayBean::class.java)
                    } catch (e: Exception) {
                        val message = e.message
                        StringBuilder().append("JSON解析失败: ").append(message)
                        ToastUtil.showToast("数据解析失败，请稍后重试")
                        return
                    }

                    signInBean?.let {
                        it.btn_redpacket_action?.let {
                            // The badge is visible only for a non-empty badge_num; when
                            // btn_redpacket_action is absent, the red packet frame keeps whatever
                            // visibility it already had.
                            if (!TextUtils.isEmpty(it.badge_num)) {
                                badgeCount.visibility = View.VISIBLE
                                badgeCount.setText(it.badge_num)
                            } else {
                                badgeCount.visibility = View.GONE
                            }

                            // h包出现
                            redPacketFrame.visibility = View.VISIBLE
                            redPacketTitle.setText(it.title)
                            ImageLoader3().displayImage(redPacketLogo, it.img)
                        }

                        if (it.baodao_ads != null && it.baodao_ads.size > 0) {
                            // The first baodao_ads entry replaces the ad handed over by the
                            // previous screen.
                            signInAd = it.baodao_ads[0]
                        }
                        // 判断是否需要展示弹窗
                        if (dialogShown || UserSession.getUserVars().signInedToday) {
                            showSignInAd()
                        } else {

                            // report_result "1" means today's check-in succeeded; report_bonus is
                            // copied into score_today so that, for example, a bonus of "10"
                            // renders as "+10".
                            if ((it.report_result == "1")
                            ) {
                                it.score_today=it.report_bonus
                                // 返现弹窗
                                it.cash_rewared?.run {
                                    showCashRewardDialog(this)
                                    dialogShown = true
                                    // 红包箱
                                } ?: it.redpacket_box?.run {
                                    showRedPacketBox(this)
                                    // 签到弹窗
                                } ?: {
                                    // Built from the first ad_list entry, if any, plus the bonus,
                                    // month and tomorrow score figures of this report.
                                    val signBean = SignInDialogDataBean()
                                    if (it.ad_list != null && it.ad_list.size > 0) {
                                        signBean.ad = it.ad_list.get(0)
                                    }
                                    signBean.score = it.report_bonus
                                    signBean.scoreMonth = it.score_month
                                    signBean.scoreTommorrow = it.score_tomorrow
                                    showSignInDialog(signBean)
                                    dialogShown = true
                                }()

                                // Persisting signInedToday makes later reports that day take the
                                // ad-only branch above.
                                val user = UserSession.getUserVars()
                                user.signInedToday = true
                                UserSession.saveUserVars(user)
                                // Sends the success action and then the same checked-today action
                                // that onCreate sends.
                                Intent().apply {
                                    action = "com.lordelix.action.ACTION_EVERYDAY_SIGN_SUCCESS"
                                    sendBroadcast(this)
                                    sendBroadcast(Intent("com.lordelix.action.ACTION_CHECKED_TODAY"))
                                }
                            } else {
                                // 静默刷新时不提示签到失败信息
                                if (!silent) {
                                    if (!TextUtils.isEmpty(it.report_error))
                                        ToastUtil.showToast(it.report_error)

                                    showSignInAd()
                                }
                            }
                        }


                    // Runs after every parse that yields a bean, including one for a rejected
                    // check-in.
                    renderSignInData()
                    }
                }

                override fun requestFailure(error: String) {
                    // Any exception from building the dialog is swallowed. One callback finishes
                    // the activity; the other sends the user to login when the error text contains
                    // the not-logged-in message and otherwise retries silently.
                    try {
                        DialogHelper.showIconDialogTwoButtons(
                            R.mipmap.o1,
                            resources.getString(R.string.ka) + "[Err:$error]",
                            resources.getString(R.string.cj),
                            resources.getString(R.string.D8),
                            this@SignInEveryDayMainActivity, { this@SignInEveryDayMainActivity.finish() }
                        ) {

                            if (error.indexOf("您尚未登录") >= 0) {

                                jumpActivity(LoginActivity::class.java, false)

                            } else {

                                loadSignInReport(true)


                            }

                        }
                    } catch (e: Exception) {

                    }
                }

                override fun requestFinish() {
                    super.requestFinish()
                    // Stops the refresh spinner whatever the outcome and marks that a load has
                    // completed, which makes later onResume loads silent.
                    swipeView.isRefreshing = false
                    dataLoaded = true
                }
            },
            params
        )
    }

    private fun showCashRewardDialog(bean: CashRewardBean?) {
        // Closing the cash reward dialog re-queries only the red packet state so the button and
        // badge are updated.
        DialogHelper.showCashRewardDialog(this, bean, {
            loadRedPacketStatus()
        })
    }

    private fun showSignInDialog(bean: SignInDialogDataBean?) {
        // Both dialog callbacks lead to the ad check, so the daily ad can follow the sign-in
        // dialog.
        DialogHelper.showSignInDialog(this, bean, {
            showSignInAd()
        }) { showSignInAd() }
    }

    private fun showRedPacketBox(bean: SignInEveryDayRedPackageBean?) {
        // Like the cash reward dialog, closing the red packet box refreshes only the red packet
        // button.
        DialogHelper.showRedPacketDialog(this, bean) { loadRedPacketStatus() }
    }

    // 刷新h包状态
    private fun loadRedPacketStatus() {
        val params: MutableMap<String, String> = HashMap()
        // 用户标识
        params["session_key"] = UserSession.getLoginStatus().sessionKey
        params["v2"] = "1"

        HttpHelper.post(
            this,
            Constant.getMemberServiceUrl() + "report_today",
            object : NetRequestCallback(this) {
                override fun successCallBack(result: String) {
                    DebugLog.info("aaa", result)
                    val bean = Gson().fromJson<SignInEveryDayBean>(result, SignInEveryDayBean::class.java)
                    // A null result from Gson leaves both signInBean and the views untouched.
                    if (bean != null) {

                        if (signInBean != null)
                            signInBean!!.btn_redpacket_action = bean.btn_redpacket_action

                        bean.btn_redpacket_action?.let {
                            if (!TextUtils.isEmpty(it.badge_num)) {
                                badgeCount.visibility = View.VISIBLE
                                badgeCount.setText(it.badge_num)
                            } else {
                                badgeCount.visibility = View.GONE
                            }

                            // h包出现
                            redPacketFrame.visibility = View.VISIBLE
                            redPacketTitle.setText(it.title)
                            ImageLoader3().displayImage(redPacketLogo, it.img)
                        }


                    }
                }

                override fun requestFailure(error: String) {
                    try {
                        DialogHelper.showIconDialogTwoButtons(
                            R.mipmap.o1,
                            resources.getString(R.string.ka) + "[Err:$error]",
                            resources.getString(R.string.cj),
                            resources.getString(R.string.D8),
                            this@SignInEveryDayMainActivity, { this@SignInEveryDayMainActivity.finish() }
                        ) {

                            if (error.indexOf("您尚未登录") >= 0) {

                                jumpActivity(LoginActivity::class.java, false)

                            } else {

                                // A retry here runs the full silent report, not this lighter
                                // request.
                                loadSignInReport(true)


                            }

                        }
                    } catch (e: Exception) {

                    }
                }

                override fun requestFinish() {
                    super.requestFinish()
                    swipeView.isRefreshing = false
                    // Uses the same finish handling as loadSignInReport, so it also sets
                    // dataLoaded.
                    dataLoaded = true
                }
            },
            params
        )
    }

    private fun showHotPicAd() {
        // Requires signInAd to be non-null, which showSignInAd checks first. Both clicking through
        // and dismissing store today's date, so the popup does not return that day.
        DialogHelper.showAdPopup(this, signInAd!!, {
            HotPicJumper.jumpWithDefaults(this, signInAd!!)
            PrefsUtil.putString("SignInEveryDayAds", AppUtils.getCurrentDate())
        }) {
            PrefsUtil.putString("SignInEveryDayAds", AppUtils.getCurrentDate())
        }
    }

    private fun showSignInAd() {
        if (signInAd != null) {
            val todayString: String = AppUtils.getCurrentDate()
            // An absent stored value or an older date both differ from today's string, so the ad
            // is shown.
            if (PrefsUtil.getString("SignInEveryDayAds") != todayString) {
                // 显示广告
                showHotPicAd()
            }
        }
    }

    private fun renderSignInData() {
        signInBean?.let {
            // The total score is shown unchanged, while today's gain gets a "+" prefix, so a
            // score_today of "15" displays as "+15".
            coinNum.text = it.score
            todayCoinNum.text = "+" + it.score_today

            // banners
            if (it.hot_pics != null && it.hot_pics.size > 0) {
                bannersFrame.visibility = View.VISIBLE
                // The indicator receives the same list as the carousel, and rolling restarts on
                // every render; a null or empty hot_pics list hides the whole banner frame.
                picRollingDisplayView.setPicList(it.hot_pics, true)
                indicatorView.setData(it.hot_pics)

                picRollingDisplayView.startRolling()
            } else {
                bannersFrame.visibility = View.GONE
            }

            // 每日任务
            if (it.task_list != null && it.task_list.size > 0) {
                // The list is cleared and rebuilt on each render so reloads don't add duplicate
                // rows; a null or empty task_list only hides the frame.
                taskItems.clear()
                for (task in it.task_list) {
                    taskItems.add(Pair(ItemType.SignInTaskItem, task))
                }
                taskAdapter.notifyDataSetChanged()

                taskFrame.visibility = View.VISIBLE
            } else {
                taskFrame.visibility = View.GONE
            }
        }
    }

    override fun refresh() {
        // Reloads silently, the same way pull-to-refresh does.
        loadSignInReport(true)
    }
}
