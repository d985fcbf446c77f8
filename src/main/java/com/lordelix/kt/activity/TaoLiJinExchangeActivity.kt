/*
 * Lets the user paste a goods link, asks the member service whether it can be exchanged against a
 * shopping subsidy, and then submits an exchange for an amount the user can edit. The query
 * button's listener checks the link length and calls queryGoods. On success, queryGoods stores the
 * parsed result, remembers the link and prefills the amount. The text watcher and the exchange
 * button both compare the typed amount with the result's subsidy and money limits. submitExchange
 * posts the remembered link with the amount, opens the returned URL as a web link and closes the
 * screen. urlCheckResult is the shared state that every later step reads.
 */
package com.lordelix.kt.activity

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.DensityUtil
import app.ui.HotPicJumper
import app.ui.HttpHelper
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import app.ui.ToastUtil
import app.ui.UrlEncoder
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.exchangeGift.MyGiftListActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.model.HotPic
import com.lordelix.newversion.activity.MainActivity
import com.lordelix.newversion.model.TaoLiJinUrlCheckResultBean
import com.google.gson.Gson

class TaoLiJinExchangeActivity : NetBaseAppCompatActivity() {
	private lateinit var remainMoney: TextView
	private lateinit var moneyInput: EditText
	private lateinit var btn: TextView
	private lateinit var inputUrl : EditText
	private lateinit var titleBar: CommonTitleBar
	private lateinit var checkResult : TextView
	private lateinit var moneyInputFrame : LinearLayout

	/**
	 * Stays null until a query succeeds and is reset to null when a query fails. The watcher and
	 * the exchange button act only while it is set, and the result text opens customer service
	 * only while it is null.
	 */
	private var urlCheckResult: TaoLiJinUrlCheckResultBean? = null
	/**
	 * Set only by a successful query. submitExchange sends this value rather than the current
	 * input, so editing the link after a check does not change what is submitted.
	 */
	private var goodsUrl: String? = null
	private var balance: Float = 0f

	private fun setupTitleBar() {
		var items = ArrayList<CommonTitleBarMenuItem>()
		items.add(CommonTitleBarMenuItem(R.mipmap.w3, "我的礼品"))
		items.add(CommonTitleBarMenuItem(R.mipmap.u2, "会员中心"))
		titleBar.setMenuItems(items)

		titleBar.setTitleBarMenuItemClickListener { index: Int ->
			when (index) {
				0 -> {
					jumpActivity(MyGiftListActivity::class.java, true)
				}
				1 ->{
					PrefsUtil.putInt("changeTagId",R.id.su)
					jumpActivity(MainActivity::class.java,false)
				}
			}
		}
	}

	private fun queryGoods(url: String) {
		checkResult.visibility=View.INVISIBLE
		val params=HashMap<String,String>()
		params["goods_url"]=url
		HttpHelper.post(this,Constant.getMemberServiceUrl()+"taolijin_user_exchange_inquire",object:NetRequestCallback(this){
			override fun requestFailure(respString: String?) {
				// Cleared before anything else, so a result from an earlier link cannot be used to
				// submit after this link was rejected.
				urlCheckResult=null
				super.requestFailure(respString)
				moneyInputFrame.visibility=View.GONE
				checkResult.text= Html.fromHtml("该商品不支持使用购物补贴。如需帮助，请联系<font color='#ff3333'>在线客服</font>")
				checkResult.visibility=View.VISIBLE
				remainMoney.text=""
			}

			override fun successCallBack(respString: String?) {
				super.successCallBack(respString)
				urlCheckResult=Gson().fromJson(respString,TaoLiJinUrlCheckResultBean::class.java)
				if (urlCheckResult!=null){
					moneyInputFrame.visibility=View.VISIBLE
					goodsUrl=url
					moneyInput.isEnabled = true
					// urlCheckResult is assigned before this setText, so the afterTextChanged it
					// triggers already checks the prefilled amount against the new limits and
					// updates the button.
					moneyInput.setText(urlCheckResult!!.exchange_amount.toString())
					checkResult.text=Html.fromHtml(urlCheckResult!!.goods_tips)
					checkResult.visibility=View.VISIBLE
					remainMoney.text= Html.fromHtml(urlCheckResult!!.exchange_tips)
				}

			}
		},params)
	}

	//提交兑换
	private fun submitExchange() {
		val url=goodsUrl
		// Nothing is submitted until a query has succeeded.
		if (url.isNullOrEmpty()) return
		val params=HashMap<String,String>()
		params["goods_url"]=url
		params["exchange_amount"]=moneyInput.text.toString()
		HttpHelper.post(this,Constant.getMemberServiceUrl()+"taolijin_user_exchange",object:NetRequestCallback(this){
			override fun successCallBack(respString: String?) {
				super.successCallBack(respString)
				val hotPic = HotPic()
				hotPic.link_type = "web"
				// The response body is treated as a URL, encoded and opened as a web link.
				// finish() then removes this screen from the back stack.
				hotPic.url = UrlEncoder.encode(respString)
				HotPicJumper.jumpWithDefaults(this@TaoLiJinExchangeActivity, hotPic)
				finish()
			}
		},params)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Assigned before super.onCreate, so the flag is already set while the base class's
		// onCreate runs.
		needCheckClipBoardContent = false
		super.onCreate(savedInstanceState)
		setContentView(R.layout.O)
		StatusBarUtil.applyTransparentStatusBar(this)

		remainMoney=findViewById(R.id.to)
		moneyInput=findViewById(R.id.Ne)
		btn=findViewById(R.id.I0)
		inputUrl=findViewById(R.id.Ha)
		titleBar=findViewById(R.id.Lv)
		checkResult=findViewById(R.id.v1)
		moneyInputFrame=findViewById(R.id.Oe)

		balance=intent.getFloatExtra("money",0f)
		remainMoney.text="您的账号还有${balance}元购物补贴"

		setupTitleBar()

		moneyInput.isEnabled=false
		btn.isClickable=false
		moneyInput.addTextChangedListener(object :TextWatcher{
			override fun afterTextChanged(s: Editable?) {
				// Empty or non-numeric input returns early and leaves the button as it was.
				val money=moneyInput.text.toString().toFloatOrNull() ?: return
				val result=urlCheckResult
				if (result!=null){
					// Both limits must cover the amount. With subsidy 10 and money 5, typing 5
					// gives y1 and a clickable button, while typing 6 gives q1.
					val resId=if(result.subsidy>=money&&result.money>=money) R.drawable.y1 else R.drawable.q1
					btn.setBackgroundResource(resId)
					val dp70=DensityUtil.dipToPx(this@TaoLiJinExchangeActivity,70f)
					// Padding is reapplied after the background change, because setting a
					// background resource can replace the view's padding with the drawable's.
					btn.setPadding(dp70,0,dp70,0)
					btn.isClickable=result.subsidy>=money&&result.money>=money
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

		})

		// Any delete key press clears the whole link. Returning false lets the event carry on to
		// the default handling.
		inputUrl.setOnKeyListener{ _, keyCode, _ ->
			if (keyCode==KeyEvent.KEYCODE_DEL){
				inputUrl.setText("")
			}
			false
		}

		findViewById<View>(R.id.s1).setOnClickListener {v->
			val url=inputUrl.text.toString()
			// Links of 20 characters or fewer are rejected before any request is sent.
			if (url.isEmpty()||url.length<=20){
				ToastUtil.showToast("请先输入淘宝商品链接")
			}else{
				queryGoods(url)
			}
		}

		checkResult.setOnClickListener {
			if (urlCheckResult==null){//不支持使用购物补贴
				jumpToMyService(null)
			}
		}

		btn.setOnClickListener { v->
			val money=moneyInput.text.toString().toFloatOrNull() ?: return@setOnClickListener
			val result=urlCheckResult
			if (result!=null){
				if (result.subsidy>=money&&result.money>=money){
					//足够
					submitExchange()
				}else{
					//不足
					ToastUtil.showToast("您的账号还有${result.money}元购物补贴")
				}
			}
		}

	}

}
