/*
 * Shows a timed-sale card with a title, a countdown and up to two goods. setData binds a
 * FirstPageOnTimeBuyBean into the views, loads logos at once and restarts a CountDownTimer. The
 * goods pictures wait for the Exposable call loadPics, which runs only once. Clicks open the
 * sale's main screen or a goods detail page, or post a share-detail request. That request's
 * callback opens either a web authorization page or the share editing screen. The host context is
 * cast to several activity types, so it must satisfy each of them.
 */
package app.ui

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.widget.RoundLayout
import com.lordelix.kt.activity.ShareInfoEidtActivity
import com.lordelix.model.HotPic
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean
import com.lordelix.newversion.activity.GoodsDetailActivity
import com.lordelix.newversion.activity.onTimeBuy.OnTimeBuyMainActivity
import com.lordelix.newversion.model.ShareEarnDetailBean
import com.lordelix.newversion.model.firstpage.FirstPageOnTimeBuyBean
import com.google.gson.Gson
import java.util.HashMap

class OnTimeBuyView(context: Context?) : RelativeLayout(context),Exposable {

	val titleView :TextView
	val countdownLayout : LinearLayout
	val hourView: TextView
	val minuteView: TextView
	val secondView: TextView
	val goods1Layout : LinearLayout
	val goods1Frame: RoundLayout
	val goods2Frame: RoundLayout
	val goods1Image: ImageView
	val goods2Image: ImageView
	val goods1Title: TextView
	val goods2Title: TextView
	val goods1LimitNotes: TextView
	val goods2LimitNotes: TextView
	val goods1Logo: ImageView
	val goods2Logo: ImageView
	val goods1Price: TextView
	val goods2Price: TextView
	val goods1CouponPrice: TextView
	val goods2CouponPrice: TextView
	val goods1MemberRebate: TextView
	val goods2MemberRebate: TextView
	val goods1HandPrice: TextView
	val goods2HandPrice: TextView
	val goods1Volume: TextView
	val goods2Volume: TextView
	val goods1ShareButton: TextView
	val goods2ShareButton: TextView

	/**
	 * Holds the running countdown. It is replaced on each setData with a positive timing, and it
	 * stops only through cancelTimer or a later setData.
	 */
	private var timer: CountDownTimer? = null
	/**
	 * Becomes true after the first loadPics and is never reset, so goods pictures from a later
	 * setData are not loaded by this view.
	 */
	private var loaded = false


	private var data : FirstPageOnTimeBuyBean? = null

	override fun isPicsLoaded(): Boolean {
		return loaded
	}

	init {

		val view = LayoutInflater.from(context).inflate(R.layout.J4,null)

		titleView = view.findViewById(R.id.zu)
		countdownLayout = view.findViewById(R.id.R2)
		hourView = view.findViewById(R.id.a9)
		minuteView = view.findViewById(R.id.He)
		secondView = view.findViewById(R.id.kr)
		goods1Layout = view.findViewById(R.id.Ve)
		// A click on the first goods' outer layout opens the main sale screen, while a click on
		// its inner frame opens the detail page.
		goods1Layout.setOnClickListener { jumpToMainActivity(this,it) }
		goods1Frame = view.findViewById(R.id.Ta)
		goods2Frame = view.findViewById(R.id.Ua)
		goods1Image = view.findViewById(R.id.Qk)
		goods2Image = view.findViewById(R.id.Sk)
		goods1Title = view.findViewById(R.id.Iv)
		goods2Title = view.findViewById(R.id.Jv)
		goods1LimitNotes = view.findViewById(R.id.yv)
		goods2LimitNotes = view.findViewById(R.id.zv)
		goods1Logo = view.findViewById(R.id.Qd)
		goods2Logo = view.findViewById(R.id.Rd)
		goods1Price = view.findViewById(R.id.Hl)
		goods2Price = view.findViewById(R.id.Il)

		// Both current-price views are drawn with strike-through text.
		goods1Price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
		goods2Price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

		goods1ShareButton = view.findViewById(R.id.js)
		goods2ShareButton = view.findViewById(R.id.ks)

		goods1CouponPrice = view.findViewById(R.id.W2)
		goods2CouponPrice = view.findViewById(R.id.X2)
		goods1MemberRebate = view.findViewById(R.id.Ym)
		goods2MemberRebate = view.findViewById(R.id.Zm)
		goods1HandPrice = view.findViewById(R.id.p8)
		goods2HandPrice = view.findViewById(R.id.q8)

		goods1Volume = view.findViewById(R.id.Bq)
		goods2Volume = view.findViewById(R.id.Cq)

		addView(view)

	}

	/**
	 * Goods pictures are deferred until the card is exposed. If data is still null at that moment,
	 * loaded is set anyway and no pictures appear later.
	 */
	override fun loadPics() {
		if(loaded){
			return
		}
		data?.let {
			val goods1 = it.goods1
			goods1?.let { ImageLoader3().displayImage(goods1Image,it.img) }

			val goods2 = it.goods2
			goods2?.let { ImageLoader3().displayImage(goods2Image,it.img) }
		}
		loaded = true
	}

	/**
	 * The reply is handled by ShareChannelCallback, which needs the context to be an
	 * LoadingDialogView.
	 */
	private fun requestShareDetail(goodsId: String) {

		val map = HashMap<String,String>()

		map["id"] = goodsId

		// The goods id goes to the member service as the single form field "id".
		val url = Constant.getMemberServiceUrl() + "share_channel_detail_super";
		HttpHelper.post(context, url, ShareChannelCallback(context), map)

	}

	/**
	 * 分享赚详情的回调
	 */
	inner class ShareChannelCallback(context: Context?) :
			NetRequestCallback(context as LoadingDialogView) {
		/**
		 * Parses the reply as a ShareEarnDetailBean. A non-empty authorize_url becomes a web
		 * HotPic that requires login, opened through HotPicJumper. Otherwise the bean is passed
		 * serialized under "bean" to the share editing screen.
		 */
		override fun successCallBack(data: String) {
			super.successCallBack(data)
			val detailBean = Gson().fromJson(data, ShareEarnDetailBean::class.java)
			// A null parse result skips both branches, so nothing opens.
			detailBean?.let {
				if (!TextUtils.isEmpty(it.authorize_url)) {
					val hotPic = HotPic()
					hotPic.link_type = "web"
					hotPic.need_login = "1"
					hotPic.url = it.authorize_url
					HotPicJumper.jumpWithDefaults(context as BaseActivityContext, hotPic)
				} else {
					val bundle = Bundle()
					bundle.putSerializable("bean",it)
					(context as LoadingDialogView).jumpActivity(ShareInfoEidtActivity::class.java,bundle,true)
				}
			}
		}
	}

	/**
	 * Stops the countdown without clearing it; a later setData with positive timing builds a fresh
	 * timer.
	 */
	fun cancelTimer(){
		timer?.cancel()
	}

	/**
	 * Stores the bean for loadPics, then fills the title, each goods block and the countdown.
	 */
	fun setData(d : FirstPageOnTimeBuyBean){
		data = d
		data?.let {
			// A null or empty title hides the title view entirely.
			titleView.visibility = if(!TextUtils.isEmpty(it.title)) View.VISIBLE else View.GONE

			titleView.text = it.title

			// goods1
			goods1Frame.visibility = if(it.goods1 != null) View.VISIBLE else View.GONE
			// Runs only when goods1 is present; otherwise its frame is hidden and the first block
			// keeps its earlier contents.
			it.goods1?.let {

				// The logo is shown and loaded right away; only the main goods picture waits for
				// loadPics.
				if(!TextUtils.isEmpty(it.logo) ){
					goods1Logo.visibility = View.VISIBLE
					ImageLoader3().displayImage(goods1Logo,it.logo)
					goods1Title.text = it.title
				}else{
					goods1Logo.visibility = View.GONE
					goods1Title.text = it.title
				}

				goods1LimitNotes.text = it.limit_notes
				goods1Price.text = it.price_now
				// INVISIBLE keeps the view's space, so the layout does not shift when a goods item
				// has no coupon or rebate text.
				goods1CouponPrice.visibility = if(!TextUtils.isEmpty(it.coupon_price)) View.VISIBLE else View.INVISIBLE
				goods1CouponPrice.text = it.coupon_price
				goods1MemberRebate.visibility = if(!TextUtils.isEmpty(it.member_rebate)) View.VISIBLE else View.INVISIBLE
				goods1MemberRebate.text = it.member_rebate
				goods1HandPrice.text = it.hand_price_mobile
				goods1Volume.visibility = if(!TextUtils.isEmpty(it.volume)) View.VISIBLE else View.INVISIBLE
				goods1Volume.text = "月销量" + it.volume

				goods1Volume.visibility = View.GONE
				// The click opens the detail page only when the goods' button_status is "1".
				goods1Frame.setOnClickListener { view -> openGoods1Detail(it,this,view) }
				// The share button shows only for a non-empty sharebtn. A null sharebtn leaves the
				// old text in place, but the button is hidden then.
				goods1ShareButton.visibility = if(!TextUtils.isEmpty(it.sharebtn)) View.VISIBLE else View.GONE
				it.sharebtn?.let {
					goods1ShareButton.text = it
				}
				// A share tap posts the share-detail request for this goods id.
				goods1ShareButton.setOnClickListener { view -> shareGoods1(this, it, view)}
			}

			// goods2
			goods2Frame.visibility = if(it.goods2 != null) View.VISIBLE else View.GONE
			// Mirrors the goods1 block, except there is no layout-level click to the main sale
			// screen.
			it.goods2?.let {
				if(!TextUtils.isEmpty(it.logo) ){
					goods2Logo.visibility = View.VISIBLE
					ImageLoader3().displayImage(goods2Logo,it.logo)
					goods2Title.text = it.title
				}else{
					goods2Logo.visibility = View.GONE
					goods2Title.text = it.title
				}

				goods2LimitNotes.text = it.limit_notes
				goods2Price.text = it.price_now
				goods2CouponPrice.visibility = if(!TextUtils.isEmpty(it.coupon_price)) View.VISIBLE else View.INVISIBLE
				goods2CouponPrice.text = it.coupon_price
				goods2MemberRebate.visibility = if(!TextUtils.isEmpty(it.member_rebate)) View.VISIBLE else View.INVISIBLE
				goods2MemberRebate.text = it.member_rebate
				goods2HandPrice.text = it.hand_price_mobile
				goods2Volume.visibility = if(!TextUtils.isEmpty(it.volume)) View.VISIBLE else View.INVISIBLE
				goods2Volume.text = "月销量" + it.volume


				goods2Volume.visibility = View.GONE
				goods2Frame.setOnClickListener { view -> openGoods2Detail(it,this,view)}
				goods2ShareButton.visibility = if(!TextUtils.isEmpty(it.sharebtn)) View.VISIBLE else View.GONE
				it.sharebtn?.let {
					goods2ShareButton.text = it
				}
				goods2ShareButton.setOnClickListener { view -> shareGoods2(this,it,view) }
			}

			// timing is in seconds. A value of zero or less hides the countdown row.
			if(it.timing > 0){
				countdownLayout.visibility = View.VISIBLE
				// Any earlier timer is cancelled and a new one is built from this timing.
				timer?.cancel()
				timer = null
				if(timer == null){
					// The timer runs for timing × 1000 ms and ticks once per second.
					timer = object : CountDownTimer((data!!.timing*1000).toLong(),1000){
						override fun onFinish() {

						}

						override fun onTick(millisUntilFinished: Long) {
							// For example, 3 725 000 ms gives 3725 s, which is hour 1, minute 2
							// and second 5, shown as 01:02:05. The hour wraps at 24, so 90 000 s
							// shows hour 01.
							val time = (millisUntilFinished/1000).toInt()

							var hour = time/3600%24
							var minute = time/60%60
							var second = time%60

							// Each value below 10 gets a leading zero so every field has two
							// digits.
							hourView.text = if (hour < 10) "0$hour" else hour.toString()
							minuteView.text = if (minute < 10) "0$minute" else minute.toString()
							secondView.text = if (second < 10) "0$second" else second.toString()

						}
					}
				}
				timer?.start()
			}else{
				countdownLayout.visibility = View.GONE
			}

		}
	}

	companion object {
		private fun openGoods1Detail(goods: PanicBuyingGoodsInListBean, onTimeBuyView: OnTimeBuyView, view: View) {
			// Only goods whose button_status is exactly "1" open the detail page, passed the goods
			// id and the type "onTimeBuy". The view's context must be a LoginChecker.
			if (!TextUtils.isEmpty(goods.button_status) && goods.button_status == "1") {
				val bundle = Bundle()
				bundle.putString("id", goods.id)
				bundle.putString("goodsType", "onTimeBuy")
				(onTimeBuyView.context as LoginChecker).jumpActivity(GoodsDetailActivity::class.java, bundle, false)
			}
		}

		/**
		 * The view's context must be a NetBaseAppCompatActivity, or this cast throws.
		 */
		private fun jumpToMainActivity(onTimeBuyView: OnTimeBuyView, view: View) {
			(onTimeBuyView.context as NetBaseAppCompatActivity).jumpActivity(OnTimeBuyMainActivity::class.java, false)
		}

		/**
		 * Same rule as openGoods1Detail: only a button_status of "1" opens the detail page.
		 */
		private fun openGoods2Detail(goods: PanicBuyingGoodsInListBean, onTimeBuyView: OnTimeBuyView, view: View) {
			if (!TextUtils.isEmpty(goods.button_status) && goods.button_status == "1") {
				val bundle = Bundle()
				bundle.putString("id", goods.id)
				bundle.putString("goodsType", "onTimeBuy")
				(onTimeBuyView.context as LoginChecker).jumpActivity(GoodsDetailActivity::class.java, bundle, false)
			}
		}

		/**
		 * The tapped view is not used; only the goods id reaches the share request.
		 */
		private fun shareGoods1(onTimeBuyView: OnTimeBuyView, goods: PanicBuyingGoodsInListBean, view: View) {
			onTimeBuyView.requestShareDetail(goods.id)
		}

		private fun shareGoods2(onTimeBuyView: OnTimeBuyView, goods: PanicBuyingGoodsInListBean, view: View) {
			onTimeBuyView.requestShareDetail(goods.id)
		}
	}
}
