/*
 * Shows one gift fetched by the id passed in the launching intent and lets the user start
 * exchanging it. onCreate binds the views, leaves at once if no id was supplied, installs the
 * title-bar menu and calls loadData. loadData posts the id; on success the JSON reply is parsed
 * into a GiftExchangeDetailBean, which showGiftDetail writes into the views while also recording
 * giftType. The dataLoaded flag gates the exchange button until that has happened, and a child
 * exchange screen returning RESULT_OK closes this screen as well.
 */
package com.lordelix.kt.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.HtmlLoader
import app.ui.HttpHelper
import app.ui.ImageLoader3
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import app.ui.ToastUtil
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.exchangeGift.MyGiftListActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.newversion.activity.MainActivity
import com.lordelix.newversion.model.presonalcenter.GiftExchangeDetailBean
import com.google.gson.Gson

class GiftExchangeDetailActivity : NetBaseAppCompatActivity() {
    private lateinit var titleBar: CommonTitleBar
    private lateinit var exchangeButton: TextView
    private lateinit var pic: ImageView
    private lateinit var giftTitle: TextView
    private lateinit var score: TextView
    private lateinit var scoreFrame: LinearLayout
    private lateinit var rebate: TextView
    private lateinit var rebateFrame: LinearLayout
    private lateinit var jfb: TextView
    private lateinit var jfbFrame: LinearLayout
    private lateinit var exchangeNum: TextView
    private lateinit var availableTime: TextView
    private lateinit var condition: TextView
    private lateinit var rebateCondition: TextView
    private lateinit var introFrame: LinearLayout
    private lateinit var intro: WebView
    private lateinit var noticeFrame: LinearLayout
    private lateinit var notice: WebView
    private lateinit var myCondition: TextView

    /**
     * Read from the "id" extra in onCreate; loadData assumes it is non-null.
     */
    private var giftId: String? = null
    /**
     * Assigned only in showGiftDetail, so it must not be read before a bean has been shown.
     */
    private lateinit var giftType: String
    /**
     * True only after a non-null bean was parsed and shown, which guarantees giftType is
     * initialized when the button reads it.
     */
    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ax)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById(R.id.Lv)
        exchangeButton = findViewById(R.id.I0)
        pic = findViewById(R.id.Pk)
        giftTitle = findViewById(R.id.Hv)
        score = findViewById(R.id.Kq)
        scoreFrame = findViewById(R.id.Mq)
        rebate = findViewById(R.id.Xm)
        rebateFrame = findViewById(R.id.kn)
        jfb = findViewById(R.id.tb)
        jfbFrame = findViewById(R.id.ub)
        exchangeNum = findViewById(R.id.a5)
        availableTime = findViewById(R.id.dc)
        condition = findViewById(R.id.n2)
        rebateCondition = findViewById(R.id.`in`)
        introFrame = findViewById(R.id.Na)
        intro = findViewById(R.id.Ka)
        noticeFrame = findViewById(R.id.Bi)
        notice = findViewById(R.id.wi)
        myCondition = findViewById(R.id.Hf)

        giftId = intent.getStringExtra("id")
        // Returning here skips loadData, whose giftId!! would otherwise throw on a missing id.
        if (giftId == null) {
            ToastUtil.showToast("参数丢失")
            onBackPressed()
            return
        }
        initTitleBarMenu()
        loadData()

        exchangeButton.setOnClickListener {
            // Clicks before the reply arrives, or after a failed or empty reply, are ignored.
            if (dataLoaded) {
                val bundle = Bundle().apply {
                    putString("id", giftId)
                    putString("type", giftType)
                }
                // Both request codes end up in onActivityResult, which does not distinguish them;
                // a type other than the three listed starts nothing.
                when(giftType){
                    "real", "virtual"->jumpActivityForResult(RealAndVirtualGiftExchangeActivity::class.java, bundle, 10021, true)

                    "taolijin"->jumpActivityForResult(TaoLiJinExchangeActivity::class.java, bundle, 11021, true)
                }

            }
        }
    }

    private fun initTitleBarMenu() {
        val menuItems = ArrayList<CommonTitleBarMenuItem>()
        menuItems.add(CommonTitleBarMenuItem(R.mipmap.w3, "我的礼品"))
        menuItems.add(CommonTitleBarMenuItem(R.mipmap.u2, "会员中心"))

        titleBar.setMenuItems(menuItems)

        // The listener receives the menu position, so the indices match the order items were added
        // above.
        titleBar.setTitleBarMenuItemClickListener{
            when(it){
                0-> jumpActivity(MyGiftListActivity::class.java, true)
                1-> {
                    // The preference is written before MainActivity starts so it is already stored
                    // when that screen opens.
                    PrefsUtil.putInt("changeTagId", R.id.su)
                    jumpActivity(MainActivity::class.java, false)
                }
            }
        }
    }

    /**
     * A null bean returns before giftType is set, which leaves dataLoaded false in
     * successCallBack.
     */
    private fun showGiftDetail(bean: GiftExchangeDetailBean?) {
        if (bean == null)
            return
        giftType = bean.type
        // Any type other than "real" or "virtual" gets the third title, even unknown values.
        if (giftType == "real"){
            titleBar.setMiddleTitle("实物礼品详情页")
        }else if(giftType == "virtual"){
            titleBar.setMiddleTitle("虚拟礼品详情页")
        }else{
            titleBar.setMiddleTitle("淘礼金礼品详情页")
        }
        ImageLoader3().displayImage(pic, bean.img)
        giftTitle.text = bean.title

        // A score that is null, empty or exactly "0" hides its whole frame; the rebate and
        // jifenbao blocks below follow the same rule.
        if (bean.score.isNullOrEmpty() || bean.score == "0"){
            scoreFrame.visibility = View.GONE
        }else{
            // Scores strictly above 10000 are shown in units of ten thousand with one decimal,
            // e.g. "25000" gives 25000/10000.0 = 2.5, shown as "2.5" before the suffix; exactly
            // "10000" takes the else branch and is shown as is.
            if (bean.score.toLong() > 10000){
                score.text = "${String.format("%.1f", bean.score.toLong()/10000.toDouble())}万惠币"
            }else{
                score.text = "${bean.score}惠币"
            }

            scoreFrame.visibility = View.VISIBLE
        }

        if (bean.rebate.isNullOrEmpty() || bean.rebate == "0"){
            rebateFrame.visibility = View.GONE
        }else{
            rebate.text = "${bean.rebate}返利"
            rebateFrame.visibility = View.VISIBLE
        }

        if (bean.jifenbao.isNullOrEmpty() || bean.jifenbao == "0"){
            jfbFrame.visibility = View.GONE
        }else{
            jfb.text = "${bean.jifenbao}积分宝"
            jfbFrame.visibility = View.VISIBLE
        }

        // Only the remaining count decides visibility; the exchanged count is inserted into the
        // same text without its own check.
        if (bean.surplus_num.isNullOrEmpty()){
            exchangeNum.visibility = View.GONE
        }else{
            exchangeNum.visibility = View.VISIBLE
            // Html.fromHtml is used so the font tag colours just the remaining count.
            exchangeNum.text = Html.fromHtml("剩余数量：<font color='#FF6666'>${bean.surplus_num}</font> (已兑换：${bean.exchanged_num})")
        }

        // The three limit rows below each hide when their field is null or empty and otherwise
        // prefix the raw value with a label.
        if (bean.limit_days.isNullOrEmpty()){
            availableTime.visibility = View.GONE
        }else{
            availableTime.visibility = View.VISIBLE
            availableTime.text = "有效期：${bean.limit_days}"
        }

        if (bean.limit_num.isNullOrEmpty()){
            condition.visibility = View.GONE
        }else{
            condition.visibility = View.VISIBLE
            condition.text = "条件：${bean.limit_num}"
        }

        if (bean.limit_note.isNullOrEmpty()){
            rebateCondition.visibility = View.GONE
        }else{
            rebateCondition.visibility = View.VISIBLE
            rebateCondition.text = "返利要求：${bean.limit_note}"
        }

        if (bean.content.isNullOrEmpty()){
            introFrame.visibility = View.GONE
        }else{
            introFrame.visibility = View.VISIBLE
            // Each WebView is set up with HtmlLoader before its HTML is loaded, and only when
            // there is content to load.
            HtmlLoader.setup(intro, null, this)
            HtmlLoader.loadHtml(intro, bean.content)
        }

        if (bean.notice.isNullOrEmpty()){
            noticeFrame.visibility = View.GONE
        }else{
            noticeFrame.visibility = View.VISIBLE
            HtmlLoader.setup(notice, null, this)
            HtmlLoader.loadHtml(notice, bean.notice)
        }

        // Shown without a label, unlike the limit rows above.
        if (bean.limit_note_now.isNullOrEmpty()){
            myCondition.visibility = View.GONE
        }else{
            myCondition.visibility = View.VISIBLE
            myCondition.text = "${bean.limit_note_now}"
        }
    }

    private fun loadData() {
        val param = HashMap<String, String>()
        // Safe to assert here only because onCreate returns before calling loadData when the id is
        // missing.
        param["id"] = giftId!!
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "gifts_show_new",
                object : NetRequestCallback(this){
                    override fun requestFailure(result: String?) {
                        ToastUtil.showToast(result)
                        dataLoaded = false
                    }

                    override fun successCallBack(result: String?) {
                        // The superclass handler runs before the reply is parsed.
                        super.successCallBack(result)
                        // Gson yields null for an empty reply, which showGiftDetail ignores and
                        // dataLoaded records as not loaded.
                        val bean = Gson().fromJson(result, GiftExchangeDetailBean::class.java)
                        showGiftDetail(bean)
                        dataLoaded = bean != null
                    }
                }, param)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, so a successful exchange through either child screen also
        // closes this detail screen.
        if (resultCode == Activity.RESULT_OK){
            onBackPressed()
        }
    }
}
