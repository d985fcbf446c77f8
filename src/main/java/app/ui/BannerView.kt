/*
 * Wraps a picture carousel in a rounded frame, with a position indicator below it, inside a
 * relative layout. The constructor inflates the layout, hands the indicator to the carousel, and
 * sends item clicks to a static handler. setData loads the same list into both views and only then
 * starts rolling. stopRolling halts the carousel until the next setData.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.lordelix.R
import com.lordelix.base.widget.RoundLayout
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView
import com.lordelix.model.HotPic
import java.util.ArrayList

class BannerView(context: Context?) : RelativeLayout(context) {

	private val roundLayout: RoundLayout
	private var bannerView: PicRollingDisplayView
	private var indicatorView: PositionIndicatorView

	init {
		val view = LayoutInflater.from(context).inflate(R.layout.N4,null)
		roundLayout = view.findViewById(R.id.fq)
		bannerView = view.findViewById(R.id.jl)
		indicatorView = view.findViewById(R.id.W9)

		// The rounding applies to the frame around the carousel, so the pictures are clipped to
		// the default radius.
		roundLayout.setRoundLayoutRadius(RadiusUtil.defaultRadius())

		val layoutParams = bannerView.layoutParams as LayoutParams
		// The height is derived from the screen width using the two numbers passed to DensityUtil,
		// so the banner keeps the same proportions on every screen.
		layoutParams.height = DensityUtil.scaleByScreenWidth(context,370,95)
		bannerView.layoutParams = layoutParams

		// The lambda passes this outer view, so the static handler can reach its context.
		bannerView.setItemOnClickListener { onBannerItemClick(this,it) }

		bannerView.setPositionIndicatorView(indicatorView)

		addView(view)

	}

	fun stopRolling(){
		bannerView.stopRolling()
	}

	fun setData(datas : ArrayList<HotPic>){
		bannerView.setPicList(datas,true)
		indicatorView.setData(datas)
		bannerView.startRolling()
	}

	companion object {
		private fun onBannerItemClick(bannerView: BannerView, clickedItem: PicRollingDisplayView.RollingPicItem) {
			// The cast only holds because setData fills the carousel with HotPic items. Any other
			// item type would throw here.
			val item = clickedItem as HotPic
			// The view's context must be a BaseActivityContext, or this cast throws.
			HotPicJumper.jumpWithDefaults(bannerView.context as BaseActivityContext, item)
		}
	}
}
