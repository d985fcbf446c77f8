package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.lordelix.base.widget.RoundLayout
import com.lordelix.model.HotPic

/**
 * Home header row of type "1": the row's pictures side by side in one rounded strip, in equal
 * widths (one picture fills the width), each opening its HotPic. Pictures load lazily, when the
 * home page finds the row on screen (Exposable).
 */
open class EntranceTypeOneView(context: Context?) : LinearLayout(context), Exposable {
    protected val hostContext: Context? = context
    private val imageLoader = ImageLoader3()
    private val imageViews: MutableList<ImageView> = ArrayList()
    private val row = LinearLayout(context)
    private var items: ArrayList<HotPic>? = null
    private var picsLoaded = false

    init {
        orientation = VERTICAL
        val margin = DensityUtil.dipToPx(context, 10f)
        setPadding(margin, margin / 2, margin, margin / 2)
        val roundLayout = RoundLayout(context)
        roundLayout.setRoundLayoutRadius(RadiusUtil.defaultRadius())
        row.orientation = HORIZONTAL
        roundLayout.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(roundLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(data: ArrayList<HotPic>?) {
        items = data
        picsLoaded = false
        row.removeAllViews()
        imageViews.clear()
        if (data == null) {
            return
        }
        for (item in data) {
            val image = ImageView(context)
            image.adjustViewBounds = true
            image.scaleType = ImageView.ScaleType.FIT_XY
            // The cast fails on click unless the hosting context implements BaseActivityContext.
            image.setOnClickListener { v: View? -> HotPicJumper.jumpWithDefaults(hostContext as BaseActivityContext, item) }
            row.addView(image, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            imageViews.add(image)
        }
    }

    override fun isPicsLoaded(): Boolean {
        return picsLoaded
    }

    override fun loadPics() {
        val data = items ?: return
        for (i in data.indices) {
            imageLoader.displayImage(imageViews[i], data[i].img)
        }
        picsLoaded = true
    }
}
