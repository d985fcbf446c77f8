/*
 * Lets the user check a goods link and then exchange points for gift money on it. The check button
 * sends the link to tlj_check_url, and the reply fills maxPrice, scorePrice, exchangeValue,
 * goodsId and goodsUrl and shows the tip views. After that, the amount field is capped at maxPrice
 * and shows the point cost as the user types. The exchange button posts the link, goods id and
 * amount to tlj_get_url, opens the returned link as a web HotPic and then leaves the screen.
 */
package com.lordelix.newversion.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.HttpHelper
import app.ui.JsonCallback
import app.ui.HotPicJumper
import app.ui.StatusBarUtil
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.model.HotPic
import com.lordelix.newversion.model.TaoLiJinGoodsUrlBean
import com.lordelix.newversion.model.TaoLiJinUrlCheckResultBean
import com.google.gson.Gson

class TBGiftMoneyExchangeActivity : NetBaseAppCompatActivity() {
    lateinit var titleBar: CommonTitleBar
    lateinit var urlInput: EditText
    lateinit var inputMoney:  EditText
    lateinit var maxMoneyForGoods: TextView
    lateinit var maxMoneyForExchange: TextView
    lateinit var canExchangeTipFrame:LinearLayout//可兑换礼金提示框

    /**
     * Set only by a successful check and 0 until then, so before any check every typed amount
     * above 0 is reset to 0.
     */
    private var maxPrice=0//礼金最高额
    private var goodsId: String? = null
    private var scorePrice = 0//积分可兑换礼金数额
    /**
     * Points needed per unit of gift money; the cost line shows exchangeValue times the entered
     * amount.
     */
    private var exchangeValue = 0//兑换率
    /**
     * Holds the link that last passed the check; requestExchange returns early while it is null.
     */
    private var goodsUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.U)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById(R.id.Lv)
        urlInput = findViewById(R.id.ia)
        inputMoney = findViewById(R.id.va)
        maxMoneyForGoods = findViewById(R.id.qe)
        maxMoneyForExchange = findViewById(R.id.pe)
        canExchangeTipFrame=findViewById(R.id.g1)
        titleBar.setBGColor(android.R.color.white)
        titleBar.setMiddleTitleTextColor(R.color.l)
        run {
            val menuItems = ArrayList<CommonTitleBarMenuItem>()
            menuItems.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
            titleBar.setMenuItems(menuItems)
        }
        // Only the single menu item added above, at position 0, reacts, opening
        // PersonalOrderActivity.
        titleBar.setTitleBarMenuItemClickListener { position: Int ->
            if (position == 0) {
                jumpActivity(PersonalOrderActivity::class.java, true)
            }
        }
        inputMoney.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // When the value exceeds maxPrice the text is replaced with maxPrice, which fires this
            // watcher again with the capped value, and then the cost line is rebuilt. Example:
            // maxPrice 20, exchangeValue 100, typing 35 resets the field to 20 and shows 2000
            // points.
            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(inputMoney.text.toString())){

                    var inputValue=inputMoney.text.toString().toInt()
                    if(inputValue>maxPrice){
                        inputMoney.setText("${maxPrice}")
                        inputValue=maxPrice
                    }
                    maxMoneyForExchange.text="您的积分最多可兑换" + scorePrice + "元淘礼金红包,，需要使用" + (exchangeValue * inputValue) + "积分"
                }
            }

        })

        //检查链接
        findViewById<View>(R.id.s1)
            .setOnClickListener(View.OnClickListener { v: View? ->
                val url = urlInput.text.toString()
                // Links of 20 characters or fewer are rejected locally and no request is sent.
                if (TextUtils.isEmpty(url) || url.length <= 20) {
                    show("请检查url地址是否正确")
                } else {
                    checkGoodsUrl(url)
                }
            })
        //立即兑换
        findViewById<View>(R.id.I0)
            .setOnClickListener(View.OnClickListener {
                requestExchange()
            })


    }

    /**
     * 兑换礼金
     */
    fun requestExchange() {
        // Each early return below ends the call with no message: an empty amount, no checked link
        // yet, or an amount of zero or less.
        val moneyStr = inputMoney.text.toString()
        if (TextUtils.isEmpty(moneyStr)) {
            return
        }
        val price = moneyStr.toInt()
        if (goodsUrl == null) {
            return
        }
        if (price <= 0) {
            return
        }
        val params = HashMap<String, String>()
        // Sends the link that passed the last check, which may differ from what is currently in
        // the input field.
        params["goods_url"] = goodsUrl.toString()
        params["goods_id"] = goodsId!!
        params["price"] = price.toString()
        HttpHelper.post(this,
            Constant.getMemberServiceUrl() + "tlj_get_url",
            object : JsonCallback(this) {
                override fun successCallBack(response: String?) {
                    super.successCallBack(response)
                    val beanResult =
                        Gson().fromJson(response, TaoLiJinGoodsUrlBean::class.java)
                    // A body that Gson cannot turn into a bean, or a bean without exchange_url,
                    // shows a failure message and keeps the user on this screen.
                    if (beanResult == null || TextUtils.isEmpty(beanResult.exchange_url)) {
                        this@TBGiftMoneyExchangeActivity.show("获取淘礼金红包失败")
                        return
                    }
                    // The exchange link is wrapped as a "web" HotPic with need_login and
                    // need_taobao_login set to "1", and after the jump this screen calls
                    // onBackPressed.
                    val hotPic = HotPic()
                    hotPic.link_type = "web"
                    hotPic.need_login = "1"
                    hotPic.url = beanResult.exchange_url
                    hotPic.need_taobao_login = "1"
                    HotPicJumper.jumpWithDefaults(this@TBGiftMoneyExchangeActivity,hotPic)

                    this@TBGiftMoneyExchangeActivity.onBackPressed()
                }
            },
            params)
    }

    /**
     * 检查兑换地址
     */
    fun checkGoodsUrl(url: String) {
        //重置UI
        maxMoneyForGoods.visibility = View.GONE
        // Both result views are hidden before the request, so while a new check is pending, or if
        // it fails, the previous link's limits are not on screen.
        canExchangeTipFrame.visibility = View.GONE
        val params = HashMap<String, String>()
        params["goods_url"] = url
        HttpHelper.post(this,
            Constant.getMemberServiceUrl() + "tlj_check_url",
            object : JsonCallback(this@TBGiftMoneyExchangeActivity) {
                override fun successCallBack(response: String?) {
                    super.successCallBack(response)
                    val beanResult =
                        Gson().fromJson(response, TaoLiJinUrlCheckResultBean::class.java)
                    // State changes only on a successful reply; an amount already typed is not
                    // re-capped against the new maxPrice until the field is edited again.
                    goodsUrl = url
                    maxPrice = beanResult.maxprice
                    maxMoneyForGoods.text = beanResult.notice
                    scorePrice = beanResult.scoreprice
                    // This replaces the cost line with the short form; the point cost reappears on
                    // the next edit of the amount.
                    maxMoneyForExchange.text = "您的积分最多可兑换" + scorePrice + "元淘礼金红包"
                    exchangeValue = beanResult.exchangevalue
                    maxMoneyForGoods.visibility = View.VISIBLE
                    canExchangeTipFrame.visibility = View.VISIBLE
                    goodsId = beanResult.goods_id
                }
            },
            params)
    }
}
