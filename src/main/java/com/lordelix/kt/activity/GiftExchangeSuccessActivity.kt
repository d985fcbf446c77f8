/*
 * Shows the detail of one exchanged gift, either right after an exchange or when opened from the
 * gift list. onCreate binds every view, reads the "fromMyGift" and "id" extras and, if an id is
 * present, calls loadData. loadData posts the id to the member service and parses the reply into a
 * MyGiftDetailBean. bindDetail then shows or hides sections by gift type, status text and extra
 * info. bindDetail also stores the exchange URL in exchangeUrl and hasExchangeUrl, which the
 * button click handler reads later. KeyValueAdapter renders the variable key/value rows at the
 * bottom.
 */
package com.lordelix.kt.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.CustomWebViewActivity
import com.lordelix.activity.exchangeGift.MyGiftListActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.view.CircleImageView
import com.lordelix.base.view.ListViewInScrollView
import com.lordelix.base.widget.RoundLayout
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.model.exchangeGift.GiftOtherInfoBean
import com.lordelix.model.exchangeGift.MyGiftDetailBean
import com.lordelix.newversion.activity.MainActivity
import com.google.gson.Gson
import com.lordelix.base.adapter.BaseListAdapter
import app.ui.HttpHelper
import app.ui.ImageLoader3
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import app.ui.ToastUtil
import app.ui.UrlEncoder

/**
 * [礼品兑换详情页]/[兑换成功]页面
 *
 */

class GiftExchangeSuccessActivity : NetBaseAppCompatActivity() {

    lateinit var titleBar: CommonTitleBar
    lateinit var scrollView: ScrollView                                         // 滚动view

    lateinit var tipFrame: LinearLayout                                         // 兑换成功信息容器
    lateinit var tip: TextView                                                  // 兑换成功信息
    lateinit var tipPic: ImageView                                              // 提示图像

    lateinit var realGiftInfoFrame: RoundLayout                                 // 实物礼品基本信息容器

    // 实物礼品基本信息
    lateinit var pic: CircleImageView                                           // 圆形图像
    lateinit var giftTitle: TextView                                            // 标题

    // 其他券礼品基本信息
    lateinit var virtualGiftInfoFrame: RoundLayout                              // 虚拟券基本信息容器
    lateinit var virtualGiftTitle: TextView                                     // 标题
    lateinit var giftPic: ImageView                                             // 图像

    lateinit var infoFrame: RoundLayout                                         // 具体信息容器
    lateinit var addressFrame: RoundLayout                                      // 地址信息容器
    lateinit var btn: TextView                                                  // 兑换按钮
    lateinit var status: TextView                                               // 状态
    lateinit var time: TextView                                                 // 时间
    lateinit var exchangeType: TextView                                         // 兑换方式
    lateinit var exchangeNum: TextView                                          // 兑换数量
    lateinit var notice: TextView                                               // 通告内容
    lateinit var bottomListView: ListViewInScrollView                                   // 底部信息列表

    // 信息
    var giftId: String? = null                                               // 礼品id
    /**
     * Set only by bindDetail for the "taolijin" type when the bean carries a non-empty
     * exchange_url; read by onButtonClick.
     */
    var exchangeUrl: String? = null                                             // 兑换链接
    var hasExchangeUrl: Boolean = false                                         // 是否有兑换链接
    /**
     * The default of true is always replaced in onCreate by the intent extra, which itself
     * defaults to false.
     */
    var fromMyGift: Boolean = true                                              // 是否从[我的礼品页]进入

    /**
     * Used by the delayed runnable in bindDetail, which reads the scroll view through this helper.
     */
    private fun getScrollView(activity: GiftExchangeSuccessActivity) = activity.scrollView

    /**
     * Network callback bridge; passes the parsed bean, which may be null, straight to bindDetail.
     */
    private fun onDetailLoaded(activity: GiftExchangeSuccessActivity, bean: MyGiftDetailBean?) = activity.let {


        it.bindDetail(bean)

    }

    /**
     * Does nothing unless bindDetail found a non-empty exchange URL. Otherwise it opens the
     * URL-encoded link in CustomWebViewActivity under the "url" key, then calls onBackPressed.
     */
    private fun onButtonClick(activity: GiftExchangeSuccessActivity, view: View) = activity.let {

        if (it.hasExchangeUrl) {
            if (!it.exchangeUrl.isNullOrEmpty()) {
                // 跳转到兑换链接
                val bundle = Bundle()
                bundle.putString("url", UrlEncoder.encode(it.exchangeUrl))
                it.jumpActivity(CustomWebViewActivity::class.java, bundle, true)
                it.onBackPressed()
            }
        }
    }

    /**
     * The index matches the order in which initMenu adds items: 0 is the gift list and 1 is the
     * member center.
     */
    private fun onMenuItemClick(activity: GiftExchangeSuccessActivity, index: Int) = activity.let {
        when (index) {
            0 -> {
                // 我的礼品
                it.jumpActivity(MyGiftListActivity::class.java, true)
            }
            1 -> {
                //会员中心
                PrefsUtil.putInt("changeTagId",R.id.su)
                it.jumpActivity(MainActivity::class.java, false)
            }
        }
    }

    // region ============== 绑定页面上的元素 start ============

    // 加载标题栏菜单
    fun initMenu() {
        // Add order matters, because the click listener receives the position and onMenuItemClick
        // switches on it.
        val lists = ArrayList<CommonTitleBarMenuItem>()

        lists.add(CommonTitleBarMenuItem(R.mipmap.w3, "我的礼品"))
        lists.add(CommonTitleBarMenuItem(R.mipmap.u2, "会员中心"))

        titleBar.setMenuItems(lists)


        titleBar.setTitleBarMenuItemClickListener {

            onMenuItemClick(this, it)

        }
    }

    // 绑定礼品详情
    fun bindDetail(bean: MyGiftDetailBean?) {

        // A null bean skips all binding, so the views keep their layout defaults, but the scroll
        // reset at the end still runs.
        if (bean != null) {
            // From the gift list the success tip is always hidden. Otherwise it shows only when
            // success_info is non-empty.
            if (fromMyGift) {
                // 如果是从[我的礼品页]进入, 不显示兑换成功信息
                tipFrame.visibility = View.GONE
            } else {
                // 从[兑换成功页]进入
                if (bean.success_info.isNullOrEmpty()) {
                    tipFrame.visibility = View.GONE
                } else {
                    tipFrame.visibility = View.VISIBLE
                }

                // The text is set even when empty, because the frame is already GONE in that case.
                tip.setText(bean.success_info)  // 兑换成功信息
            }


            // 类型
            when (bean.type) {
                "taolijin" -> {
                    // 淘礼金
                    realGiftInfoFrame.visibility = View.GONE
                    // Every type branch hides the button here. The status block below shows it
                    // again, but only for "taolijin" with a non-null status_desc. A type outside
                    // these three leaves both info frames and the button as laid out.
                    btn.visibility = View.GONE

                    virtualGiftTitle.setText(bean.title)
                }
                "real" -> {
                    // 直发商品
                    virtualGiftInfoFrame.visibility = View.GONE
                    btn.visibility = View.GONE

                    ImageLoader3().displayImage(pic, bean.img)
                    giftTitle.setText(bean.title)

                    tipPic.visibility = View.GONE
                }
                "virtual" -> {
                    // 虚拟卡类
                    realGiftInfoFrame.visibility = View.GONE
                    btn.visibility = View.GONE

                    virtualGiftTitle.setText(bean.title)

                    tipPic.visibility = View.GONE

                    ImageLoader3().displayImage(giftPic, bean.img)
                }
            }

            // 状态
            val statusDesc = bean.status_desc
            // With a null status_desc, the status colour and the button setup are both skipped.
            if (statusDesc != null) {
                status.setText(statusDesc)

                // Matching is on exact display strings. Any text not listed falls into the else
                // style.
                when (statusDesc) {
                    "已通过" -> {
                        status.setTextColor(resources.getColor(R.color.bm))
                        status.setBackgroundDrawable(resources.getDrawable(R.drawable.w1))
                    }
                    "待领取", "未处理", "未领取", "未使用（已领取）" -> {
                        status.setTextColor(resources.getColor(R.color.cd))
                        status.setBackgroundDrawable(resources.getDrawable(R.drawable.I1))
                    }
                    "已拒绝", "未领取（已过期）" -> {
                        status.setTextColor(resources.getColor(R.color.ar))
                        status.setBackgroundDrawable(resources.getDrawable(R.drawable.Q1))
                    }
                    else -> {
                        status.setTextColor(resources.getColor(R.color.bj))
                        status.setBackgroundDrawable(resources.getDrawable(R.drawable.s1))
                    }
                }

                // 兑换按钮
                if (bean.type == "taolijin") {
                    // 如果是淘礼金, 有兑换按钮
                    btn.visibility = View.VISIBLE

                    // Example: a "taolijin" bean with exchange_url "" gets a visible button with
                    // the q1 background and hasExchangeUrl false, so tapping it does nothing.
                    if (!bean.exchange_url.isNullOrEmpty()) {
                        this.exchangeUrl = bean.exchange_url
                        this.hasExchangeUrl = true

                        btn.setBackgroundResource(R.drawable.y1)
                    } else {
                        // exchangeUrl is not cleared here. Only the flag guards the click.
                        this.hasExchangeUrl = false
                        btn.setBackgroundResource(R.drawable.q1)
                    }

                } else {
                    btn.visibility = View.GONE
                }
            }

            // 时间
            time.setText(bean.exchange_time)

            // 兑换方式
            exchangeType.setText(bean.exchange_type)

            // 兑换数量
            exchangeNum.setText(bean.exchange_count)

            // 通告
            if (bean.notes.isNullOrEmpty()) {
                // notice is only ever hidden, never set back to VISIBLE, so it relies on its
                // layout default.
                notice.visibility = View.GONE
            } else {
                notice.setText(bean.notes)
            }

            // 底部非固定数据
            if (bean.other_info != null) {
                // When other_info is null, the list's visibility is left untouched and only the
                // address frame is hidden below.
                if(!bean.other_info.isEmpty()) {
                    bottomListView.visibility = View.VISIBLE
                    bottomListView.setAdapter(KeyValueAdapter(this, bean.other_info))
                }else {
                    bottomListView.visibility = View.GONE
                }
            }

            // 如果无其他信息, 则不显示地址容器
            if (bean.other_info == null || bean.other_info.isEmpty()) {
                // An empty or null other_info hides the whole address container, including the
                // list inside it.
                addressFrame.visibility = View.GONE
            }

        }

        // Resets the scroll to the top 200 ms after binding, once the list and images have had
        // time to change the content height.
        scrollView.postDelayed(Runnable {
            getScrollView(this).scrollY = 0
        }, 200)
    }

    // 请求网络
    fun loadData() {
        val postEntity = HashMap<String, String>()
        // The "!!" assumes onCreate already returned early when the id extra was missing, so this
        // must not be called before giftId is set.
        postEntity.put("id", giftId!!)
        // is_success is "1" for the post-exchange view and "0" when opened from the gift list,
        // mirroring fromMyGift.
        postEntity.put("is_success", if (fromMyGift) "0" else "1")

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "my_gifts_show", object : NetRequestCallback(this) {
            override fun successCallBack(response: String?) {
                super.successCallBack(response)

                // Parses the whole response body. The result goes to bindDetail, which accepts a
                // null bean.
                val bean = Gson().fromJson(response, MyGiftDetailBean::class.java)

                onDetailLoaded(this@GiftExchangeSuccessActivity, bean)
            }
        }, postEntity)
    }


    /**
     * 底部键值对容器的适配器
     */
    class KeyValueAdapter(context: Context?, list: ArrayList<*>?) : BaseListAdapter(context, list) {

        /**
         * Created once from the context passed to the adapter and reused for every row.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(context)


        /**
         * Recycles rows through a ViewHolder stored in the view tag, so findViewById runs once per
         * inflated row.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var v: View? = convertView
            val holder: ViewHolder
            if (v == null) {
                v = inflater.inflate(R.layout.k5, null)
                holder = ViewHolder(v)
                v.tag = holder
            } else {
                holder = v.tag as ViewHolder
            }

            // Every item is cast to GiftOtherInfoBean, so a list holding any other type throws
            // ClassCastException here.
            val bean = items[position] as GiftOtherInfoBean

            // 填充数据
            holder.label.setText(if (bean.text.isNullOrEmpty()) "" else bean.text + "：")
            // Example: text "Name" and value "Tom" give the label "Name：" and the value "Tom". An
            // empty text gives an empty label with no colon.
            holder.value.setText(if (bean.value.isNullOrEmpty()) "" else bean.value)

            // 第一个不用显示分割线
            holder.divider.visibility = if (position == 0) View.GONE else View.VISIBLE

            // Position 0 hides the divider because it is the first row.
            return v
        }

        /**
         * Holds the divider, label and value views looked up once per inflated row.
         */
        inner class ViewHolder constructor(view: View) {
            var divider: TextView = view.findViewById<TextView>(R.id.Jc)
            var label: TextView = view.findViewById<TextView>(R.id.Ab)
            var value: TextView = view.findViewById<TextView>(R.id.Yx)
        }
    }
    // endregion ============== 绑定页面上的元素 end ============

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.az)
        StatusBarUtil.applyTransparentStatusBar(this)

        titleBar = findViewById<View>(R.id.Lv) as CommonTitleBar
        scrollView = findViewById<View>(R.id.Pq) as ScrollView

        tipFrame = findViewById<View>(R.id.Bv) as LinearLayout
        tip = findViewById<View>(R.id.xv) as TextView
        tipPic = findViewById<View>(R.id.Ev) as ImageView

        realGiftInfoFrame = findViewById<View>(R.id.Sm) as RoundLayout
        pic = findViewById<View>(R.id.Pk) as CircleImageView
        giftTitle = findViewById<View>(R.id.Hv) as TextView

        virtualGiftInfoFrame = findViewById<View>(R.id.oy) as RoundLayout
        virtualGiftTitle = findViewById<View>(R.id.ry) as TextView
        giftPic = findViewById<View>(R.id.L6) as ImageView

        infoFrame = findViewById<View>(R.id.Y9) as RoundLayout
        addressFrame = findViewById<View>(R.id.av) as RoundLayout
        btn = findViewById<View>(R.id.I0) as TextView
        status = findViewById<View>(R.id.Dt) as TextView
        time = findViewById<View>(R.id.sv) as TextView
        exchangeType = findViewById<View>(R.id.f5) as TextView
        exchangeNum = findViewById<View>(R.id.a5) as TextView
        notice = findViewById<View>(R.id.wi) as TextView
        bottomListView = findViewById<View>(R.id.A0) as ListViewInScrollView

        // 接收参数
        fromMyGift = intent.getBooleanExtra("fromMyGift", false)

        // The missing "fromMyGift" extra defaults to false, which selects the exchange-success
        // title and request flag.
        titleBar.setMiddleTitle(if (fromMyGift) "礼品兑换详情页" else "兑换成功页")

        // 礼品id
        giftId = intent.getStringExtra("id")
        // Without an id nothing can be requested, so the screen shows a toast, goes back and skips
        // the radius, menu and load setup.
        if (giftId == null) {
            ToastUtil.showToast("单数丢失")
            onBackPressed()
            return
        }

        // 圆角
        realGiftInfoFrame.setRoundLayoutRadius(30f)
        virtualGiftInfoFrame.setRoundLayoutRadius(30f)
        infoFrame.setRoundLayoutRadius(30f)
        // All four rounded containers share the same 30f radius.
        addressFrame.setRoundLayoutRadius(30f)

        // 标题
        initMenu()

        // 请求网络
        loadData()

        // 兑换按钮
        this@GiftExchangeSuccessActivity.findViewById<View>(R.id.I0).setOnClickListener {

            // The view with id I0 is the same one held in btn, so this listener serves the
            // exchange button that bindDetail configures.
            onButtonClick(this, it)
        }
    }


}
