/*
 * Shows up to four images from a list of HotPic items inside a rounded container that is inflated
 * and sized in init. setData stores the list, attaches a click listener per image and starts
 * loading each picture. loadPics, part of Exposable, loads the same pictures again from the stored
 * list unless picsLoaded is set. setData must run before loadPics, because loadPics reads items
 * with !! and throws while it is null.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lordelix.R
import com.lordelix.base.widget.RoundLayout
import com.lordelix.model.HotPic

class HotPicLayout(context: Context?) : RelativeLayout(context),
    Exposable {
    private val hostContext: Context? = context
    private val roundLayout: RoundLayout
    private val imageOne: ImageView
    private val imageTwo: ImageView
    private val imageThree: ImageView
    private val imageFour: ImageView
    private val imageLoader = ImageLoader3()
    /**
     * Filled in init in the order imageOne to imageFour, so list index i in setData and loadPics
     * maps to those views in that order.
     */
    private val imageViews: MutableList<ImageView> = ArrayList()
    private var items: ArrayList<HotPic>? = null
    private var picsLoaded = false

    override fun isPicsLoaded(): Boolean {
        return picsLoaded
    }

    override fun loadPics() {
        if (picsLoaded) return

        val itemCount = items!!.size
        for (i in 0 until itemCount) {
            // Only four ImageViews exist, so extra items are ignored, and views beyond a shorter
            // list keep their previous image and listener.
            if (i >= 4) break
            imageLoader.displayImage(imageViews[i], items!![i].img)
        }
    }

    fun setData(data: ArrayList<HotPic>) {
        this.items = data
        val itemCount = data.size
        for (i in 0 until itemCount) {
            if (i >= 4) break
            val item = data[i]
            // Each listener keeps its own item; the cast fails on click unless the hosting context
            // implements BaseActivityContext.
            imageViews[i].setOnClickListener { v: View? ->
                HotPicJumper.jumpWithDefaults(
                    hostContext as BaseActivityContext, item
                )
            }
            imageLoader.displayImage(imageViews[i], data[i].img)
        }
    }

    init {
        // Inflated without a parent and then added with addView, so the layout-param casts below
        // hold only if the XML nests these views in a LinearLayout and a RelativeLayout; otherwise
        // the cast throws.
        val view = LayoutInflater.from(context).inflate(R.layout.C4, null)
        var lp: ViewGroup.LayoutParams
        roundLayout = view.findViewById<RoundLayout>(R.id.fq)
        lp = roundLayout.getLayoutParams() as LinearLayout.LayoutParams
        lp.height = DensityUtil.scaleByScreenWidth(context, 395, 190)
        roundLayout.setLayoutParams(lp)
        imageOne = view.findViewById<ImageView>(R.id.Qk)
        lp = imageOne.getLayoutParams() as RelativeLayout.LayoutParams
        lp.width = DensityUtil.scaleByScreenWidth(context, 395, 125)
        imageOne.setLayoutParams(lp)
        imageViews.add(imageOne)
        imageTwo = view.findViewById<ImageView>(R.id.Sk)
        lp = imageTwo.getLayoutParams() as RelativeLayout.LayoutParams
        lp.height = DensityUtil.scaleByScreenWidth(context, 395, 70)
        imageTwo.setLayoutParams(lp)
        imageViews.add(imageTwo)
        imageThree = view.findViewById<ImageView>(R.id.Uk)
        imageViews.add(imageThree)
        imageFour = view.findViewById<ImageView>(R.id.Wk)
        imageViews.add(imageFour)
        roundLayout.setRoundLayoutRadius(RadiusUtil.defaultRadius())
        addView(view)
    }
}
