/*
 * Fetches one summary bean from the member service, fills a header (amount, rule button, share
 * box, add prompt, expiry countdown) and builds a tabbed ViewPager with one goods-list fragment
 * per tag. fetchPageData posts the request, parses the JSON into pageBean and passes it to
 * bindPageViews. With bindAll true, passed only from onCreate, it also starts the countdown and
 * creates tabs and fragments; with false it only rewrites header fields. Pull-to-refresh, an OK
 * result from the exchange screen and a received refresh broadcast all lead back to
 * fetchPageData(false), and the first two also reload the visible fragment. Views are looked up in
 * onCreate before the first fetch, and the timer and receiver are released in onDestroy.
 */
package com.lordelix.kt.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseFragment
import com.lordelix.base.view.BaseViewPager
import com.lordelix.kt.fragment.TaoLiJinGoodsListFragment
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.model.HotPic
import com.lordelix.model.TaoLiJinMainPageBean
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.umeng.socialize.bean.SHARE_MEDIA
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.ui.DensityUtil
import app.ui.HotPicJumper
import app.ui.HttpHelper
import app.ui.NetRequestCallback
import app.ui.ShareCallback
import app.ui.ShareHelper
import app.ui.StatusBarUtil
import com.lordelix.base.adapter.BaseFragmentAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.lordelix.base.util.AppUtils

/**
 * 淘礼金主界面
 */
class TaoLiJinMainActivity : NetBaseAppCompatActivity(), TaoLiJinGoodsListFragment.RefreshListener {


    lateinit var titleBar: CommonTitleBar

    /**
     * Holds one TaoLiJinGoodsListFragment per tag; loadData casts the current page's fragment to
     * that type, so only those fragments may be added to the adapter.
     */
    private lateinit var viewPager: BaseViewPager

    lateinit var swipeView: androidx.swiperefreshlayout.widget.SwipeRefreshLayout

    lateinit var appbar: AppBarLayout


    lateinit var price: TextView

    lateinit var moneySymbol: TextView

    lateinit var moneyTitle: TextView

    lateinit var moneyMsg: TextView

    lateinit var shareFrame: LinearLayout

    lateinit var shareNotice: TextView

    lateinit var ruleBtn: TextView

    lateinit var addTitle: TextView

    lateinit var addBtn: TextView

    //倒计时
    private lateinit var countdownTime: TextView

    lateinit var magicIndicator: MagicIndicator

    //接口返回的 bean
    private var pageBean: TaoLiJinMainPageBean? = null

    //数据加载完毕
    private var dataLoaded: Boolean = false


    //倒计时
    private var countDownTimer: CountDownTimer? = null


    lateinit var shareDialog: BottomSheetDialog


    /**
     * Filled once per bindAll pass and handed to mFragmentAdapter; the ViewPager's current item
     * indexes into this list.
     */
    val fragments = ArrayList<BaseFragment>()

    lateinit var myReceiver: MyReceiver

    /**
     * Registered in onCreate for the refresh action and unregistered in onDestroy; any matching
     * broadcast re-fetches the page with bindAll false, so only header fields change and tabs and
     * fragments stay as they are.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            fetchPageData(false)
        }
    }

    //微信
    private fun shareToWeixin(v: View) {
        shareTo(SHARE_MEDIA.WEIXIN)
        shareDialog.dismiss()
    }

    /**
     * Relies on pageBean and its share being non-null; showShareDialog checks both before the
     * dialog that leads here can open.
     */
    private fun shareTo(media: SHARE_MEDIA) {
        ShareHelper.share(this, pageBean!!.share, media, object : ShareCallback {
            override fun onStart() {
                show("分享失败")
            }

            override fun onPlatformSelected(media: SHARE_MEDIA?) {
                show("分享成功")
            }

            override fun onFinish() {
                show("取消分享")
            }

        })
    }

    //微信朋友圈
    private fun shareToWeixinCircle(v: View) {
        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE)
        shareDialog.dismiss()
    }

    //打开兑换详情
    private fun openExchangeDetail(view: View) {
        jumpActivity(TaoLiJinExchangeDetailListActivity::class.java, true)
    }


    /**
     * Returns at once if nothing has been parsed yet. The text fields are rewritten on every call,
     * while the countdown and tab setup run only when bindAll is true, so a refresh never starts a
     * second timer.
     */
    private fun bindPageViews(bindAll: Boolean) {
        val data = pageBean ?: return
        price.text = data.money
        // Elvis binds tighter than !=, so null money counts as length 0 and the currency symbol is
        // hidden for both null and empty money.
        moneySymbol.visibility = if (data.money?.length ?: 0 != 0) View.VISIBLE else View.GONE
        titleBar.setMiddleTitle(data.nav_title)
        moneyTitle.text = data.money_title
        moneyMsg.text = data.money_msg
        // The share box shows only when the bean carries a share object; its tip text is set only
        // in that case and otherwise keeps its previous value.
        shareFrame.visibility = if (data.share == null) View.GONE else View.VISIBLE
        data.share?.let {
            shareNotice.text = it.shareTips
        }


        // Visible only when both the rule title and the rule URL are non-empty, because
        // onRuleClick needs both to open the page.
        ruleBtn.visibility = if (data.rule_title?.length ?: 0 != 0 && data.rule_url?.length ?: 0 != 0) View.VISIBLE else View.GONE
        ruleBtn.text = data.rule_title

        // is_self_create == 1 selects the add-it-yourself prompt and button text; any other value
        // selects the customer-service wording, matching the branch taken in onAddClick.
        addTitle.text = if (data.is_self_create == 1) "未找到心仪的商品，试着自己添加吧~" else "未找到心仪的商品，联系在线客服吧 ！"
        addBtn.text = if (data.is_self_create == 1) "去添加商品" else "联系客服"

        if (bindAll) {

            if (data.remain_second > 0) {
                // remain_second is widened to milliseconds with 1000L so large values do not
                // overflow Int, and the timer ticks once per second.
                countDownTimer = object : CountDownTimer(data.remain_second * 1000L, 1000L) {
                    override fun onFinish() {
                        countdownTime.text = pageBean!!.expire_notice
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // Splits whole seconds into days, hours, minutes and seconds; for 90061 s:
                        // 90061/3600 = 25 h, so day = 1, hour = 25 % 24 = 1, minute = (90061 %
                        // 3600)/60 = 61/60 = 1, second = 61 % 60 = 1, giving the day-prefixed
                        // text.
                        var remain = millisUntilFinished / 1000L

                        var day = (remain / 3600 / 24).toInt()
                        var hour = (remain / 3600 % 24).toInt()
                        var minute = (remain % 3600 / 60).toInt()
                        var second = remain % 60
                        if (day > 0) {
                            countdownTime.text = "${day}天${hour}时${minute}分${second}秒后失效"
                        } else {
                            countdownTime.text = "${hour}时${minute}分${second}秒后失效"
                        }

                    }


                }
                countDownTimer!!.start()
            } else {
                // A remaining time of zero or below skips the timer and shows the expiry notice
                // straight away.
                countdownTime.text = data.expire_notice
            }




            if (data.tags != null) {


                //初始化 viewpager
                mFragmentManager = supportFragmentManager
                // Fragments are created in tag order, so page index i matches tags[i] and the tab
                // built for index i below.
                data.tags?.forEach {
                    fragments.add(TaoLiJinGoodsListFragment.newInstance(it.id))
                }

                mFragmentAdapter = BaseFragmentAdapter(mFragmentManager, fragments)
                viewPager.adapter = mFragmentAdapter


                //头部 tabs
                val commonNavigator = CommonNavigator(this)
                commonNavigator.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        // Reads the live pageBean each time, so the tab count follows the bean
                        // from the latest fetch.
                        return pageBean!!.tags.size
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {


                        val activity = this@TaoLiJinMainActivity

                        val titleView = CommonPagerTitleView(activity)
                        titleView.setContentView(R.layout.P2)

                        val title = titleView.findViewById<TextView>(R.id.Pf)
                        title.text = pageBean!!.tags[index].title
                        // Selection swaps the tab label between a drawable background with one
                        // text colour and a transparent background with another; the padding is
                        // set again in both branches so the two states keep the same size.
                        titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                            override fun onSelected(index: Int, totalCount: Int) {

                                title.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.y1))
                                title.setTextColor(activity.resources.getColor(R.color.az))
                                title.setPadding(DensityUtil.dipToPx(activity, 15f),
                                        DensityUtil.dipToPx(activity, 3f),
                                        DensityUtil.dipToPx(activity, 15f),
                                        DensityUtil.dipToPx(activity, 3f))


                            }

                            override fun onDeselected(index: Int, totalCount: Int) {
                                title.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
                                title.setTextColor(activity.resources.getColor(R.color.l))
                                title.setPadding(DensityUtil.dipToPx(activity, 15f),
                                        DensityUtil.dipToPx(activity, 3f),
                                        DensityUtil.dipToPx(activity, 15f),
                                        DensityUtil.dipToPx(activity, 3f))


                            }

                            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {


                            }

                            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {


                            }

                        })
                        // Tapping a tab moves the pager; the reverse direction, page swipes
                        // updating the tabs, comes from ViewPagerHelper.bind below.
                        titleView.setOnClickListener {
                            viewPager.setCurrentItem(index)
                        }
                        return titleView
                    }

                    // No indicator is drawn; the selected tab is shown only through the label
                    // styling above.
                    override fun getIndicator(context: Context): IPagerIndicator? {
                        return null
                    }

                }
                magicIndicator.navigator = commonNavigator
                ViewPagerHelper.bind(magicIndicator, viewPager)



                dataLoaded = true

                // With fewer than two tags, e.g. one, the tab strip is hidden since there is
                // nothing to switch between.
                if (data.tags.size < 2) {
                    magicIndicator.visibility = View.GONE
                }

            } else {
                show("获取数据失败")
            }

        }
    }

    lateinit var mFragmentAdapter: BaseFragmentAdapter

    private lateinit var mFragmentManager: FragmentManager


    private fun fetchPageData(bindAll: Boolean) {

        // The response body is parsed by Gson straight into TaoLiJinMainPageBean and replaces
        // pageBean before the views are bound from it.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "taolijin_index", object : NetRequestCallback(this) {
            override fun successCallBack(data: String?) {
                super.successCallBack(data)

                pageBean = Gson().fromJson(data, TaoLiJinMainPageBean::class.java)

                bindPageViews(bindAll)


            }
        }, null)

    }

    /**
     * Does nothing before the first full bind. After that it reloads the visible fragment's list
     * and re-fetches the header without rebuilding tabs.
     */
    fun loadData() {
        if (dataLoaded) {


            (fragments[viewPager.currentItem] as TaoLiJinGoodsListFragment).reload()
            fetchPageData(false)
        }
    }


    /**
     * Called back by the goods-list fragment when its reload ends, which is what stops the
     * pull-to-refresh spinner started from onSwipeRefresh.
     */
    override fun onRefreshFinish(type: String) {
        swipeView.isRefreshing = false
    }

    private fun onTitleMenuItemClick(index: Int) {


        // Index 0 is the single menu item added in onCreate.
        if (index == 0) {
            jumpActivity(PersonalOrderActivity::class.java, true)
        }


    }


    //下拉刷新
    private fun onSwipeRefresh() {
        loadData()
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward swipe in a collapsed header scrolls instead of refreshing.
        swipeView.isEnabled = (verticalOffset == 0)
    }


    //分享
    private fun onShareClick(view: View) {
        showShareDialog()

    }

    //规则
    private fun onRuleClick(view: View) {
        val data = pageBean ?: return
        // The rule page is opened as a web link built from the bean's rule URL and title.
        val pic = HotPic()
        pic.link_type = "web"
        pic.url = data.rule_url
        pic.title = data.rule_title
        HotPicJumper.jumpWithDefaults(this, pic)
    }

    //添加
    private fun onAddClick(view: View) {
        val data = pageBean ?: return

        if (data.is_self_create == 1) {
            //自己添加
            val bundle = Bundle()
            val money: String? = data.money
            // Empty or null money is sent as 0f; otherwise the string is parsed, e.g. "12.5"
            // becomes 12.5f under the key "money".
            bundle.putFloat("money", if (money?.length ?: 0 == 0) 0f else money.toString().toFloat())
            // Request code 10021 must match the check in onActivityResult for the page to refresh
            // after an exchange.
            jumpActivityForResult(TaoLiJinExchangeActivity::class.java, bundle, 10021, true)

        } else {
            //去联系客服
            jumpToMyService(null)
        }

    }


    private fun showShareDialog() {

        if (pageBean == null || pageBean!!.share == null) return
        shareDialog.show()


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the exchange request triggers a refresh of both the current list
        // and the header.
        if (requestCode == 10021 && resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.R)
        StatusBarUtil.applyTransparentStatusBar(this)

        // Every lateinit view is assigned here before fetchPageData runs, because bindPageViews
        // writes to all of them.
        titleBar = findViewById(R.id.Lv)
        viewPager = findViewById(R.id.ky)
        swipeView = findViewById(R.id.ku)
        appbar = findViewById(R.id.cj)


        price = findViewById(R.id.Gl)
        moneySymbol = findViewById(R.id.Se)
        moneyTitle = findViewById(R.id.Te)
        moneyMsg = findViewById(R.id.Qe)
        shareFrame = findViewById(R.id.os)
        shareNotice = findViewById(R.id.rs)



        ruleBtn = findViewById(R.id.iq)

        addTitle = findViewById(R.id.`as`)
        addBtn = findViewById(R.id.ap)




        countdownTime = findViewById(R.id.U2)


        magicIndicator = findViewById(R.id.Ud)

        //对话框
        shareDialog = BottomSheetDialog(this)
        var inflater = LayoutInflater.from(this)
        var shareView = inflater.inflate(R.layout.K0, null)
        var weixinBtn: LinearLayout = shareView.findViewById(R.id.As)
        var weixinCircleBtn: LinearLayout = shareView.findViewById(R.id.Bs)
        weixinBtn.setOnClickListener(this::shareToWeixin)
        weixinCircleBtn.setOnClickListener(this::shareToWeixinCircle)
        shareDialog.setContentView(shareView)




        myReceiver = MyReceiver()
        var intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction("com.mctower.action.ACTION_TAOLIJIN_REFRESH_MONEY")
        // The receiver is registered with AppUtils.registerNotExported using the refresh action on
        // the filter above.
        AppUtils.registerNotExported(this@TaoLiJinMainActivity, myReceiver, intentFilter)


        //初始化标题
        titleBar.setMiddleTitleTextColor(android.R.color.white)
        titleBar.setLeftAndRightImages(R.mipmap.a8, R.mipmap.c3)
        val menuItems = ArrayList<CommonTitleBarMenuItem>()

        menuItems.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.setMenuItems(menuItems)
        titleBar.setTitleBarMenuItemClickListener(this::onTitleMenuItemClick)




        viewPager.setCanScroll(true)





        swipeView.setOnRefreshListener(this::onSwipeRefresh)
        appbar.addOnOffsetChangedListener(this::onAppBarOffsetChanged)


        // The only call with bindAll true, so the countdown and tabs are set up once per activity
        // instance.
        fetchPageData(true)



        findViewById<View>(R.id.es).setOnClickListener(this::onShareClick)
        ruleBtn.setOnClickListener(this::onRuleClick)
        addBtn.setOnClickListener(this::onAddClick)
        findViewById<View>(R.id.u4).setOnClickListener(this::openExchangeDetail)


    }



    override fun onDestroy() {
        // Cancelling the timer first stops further ticks from writing to countdownTime during
        // teardown.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
        unregisterReceiver(myReceiver)
    }


}
