/*
 * Shows navigation buttons as a horizontally scrolling grid of two-row columns, with each column a
 * fifth of the screen wide, and a small indicator bar that follows the scroll when there are more
 * than five columns. bindData splits the items into a top and a bottom row, pairs them into
 * columns and builds one cell per item. Each cell gets an icon, a title, a red dot and a number
 * badge, and each tap is sent to the listener. The scroll listener set in init reads scale, which
 * bindData sets, so the indicator only tracks the scroll correctly after a bind.
 */
package app.ui

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lordelix.R
import com.lordelix.View.MyCustomHorizontalScrollView
import com.lordelix.base.widget.RoundLayout
import com.lordelix.newversion.model.firstpage.FirstPageNavButtonBean

/**
 * 五宫图View
 */
class NavDashboardView2 @JvmOverloads constructor(
    private val context: Context? ,
) :
    RelativeLayout(context) {

    private val imageLoader = ImageLoader3()

    /**
     * 滚动指示条
     */
    private val titleView: TextView

    /**
     * 五宫图列
     */
    private val rowContainer: LinearLayout

    /**
     * 指示条容器，当五宫图有超过五列的时候显示
     */
    private val moreContainer: RelativeLayout

    /**
     * 点击事件回调
     */
    private var navClickListener: OnNavClickListener? = null

    /**
     * 宫格图标点击监听
     */
    interface OnNavClickListener {
        /**
         * Receives the tapped item together with that cell's own red-dot and badge TextViews,
         * taken from the cell's inflated view.
         */
        fun onNavClick(
            navButtonBean: FirstPageNavButtonBean,
            redView: TextView,
            msgNumber: TextView,
        )
    }

    init {
        // Inflating with a null parent means the root's layout_* attributes from XML are not
        // applied. addView below gives it the default params.
        val root = LayoutInflater.from(context).inflate(R.layout.H4, null)
        root.findViewById<RoundLayout>(R.id.fq).setRoundLayoutRadius(RadiusUtil.defaultRadius())
        moreContainer = root.findViewById(R.id.V9)
        titleView = root.findViewById(R.id.U9)
        rowContainer = root.findViewById(R.id.ph)
        // This lambda runs only when the view scrolls, so reading scale here is fine even though
        // scale, screenWidth and inflater are declared after init and are not yet set while init
        // runs.
        root.findViewById<MyCustomHorizontalScrollView>(R.id.Pq).setOnScrollChangeListener { view,
                                                                                               scrollX,
                                                                                               scrollY,
                                                                                               oldScrollX,
                                                                                               oldScrollY,
            ->
            if (scrollX >= 0) {
                // Converts the scroll offset into the indicator's start margin, truncating to
                // whole pixels.
                val x = (scrollX / scale).toInt()
                val layoutParams: RelativeLayout.LayoutParams =
                    this.titleView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = x
                this.titleView.layoutParams = layoutParams
            }
        }
        addView(root)
    }

    /**
     * Read once at construction and used for every column width and for the scale.
     */
    private val screenWidth = DensityUtil.getDisplayMetrics(context).widthPixels

    private var pageCount: Int = 1

    private val inflater = LayoutInflater.from(context)

    /**
     * 滚动距离与指示条位移的比例
     * 页面只能展示5列
     */
    private var scale: Float = 1F


    /**
     * getItems returns the held list itself, so changes made by the caller to that list are seen
     * by later binds.
     */
    data class NavDashboardData(
        private val navsData: ArrayList<FirstPageNavButtonBean>,
    ) {
        fun getItems(): ArrayList<FirstPageNavButtonBean> {
            return navsData
        }
    }

    /**
     * 绑定数据
     */
    fun bindData(
        data: NavDashboardData,
        listener: OnNavClickListener,
    ) {
        navClickListener = listener
        val items = data.getItems()
        //宫格列数
        val size = (items.size + 1) / 2
        val firstLineData = ArrayList<FirstPageNavButtonBean>()
        val secondLineData = ArrayList<FirstPageNavButtonBean>()
        // The top row takes items 0 until size and the bottom row takes the rest. With 9 items the
        // bottom gets 5..8, and the guard stops index 9, so the last column has one item.
        for (i in 0 until size) {
            firstLineData.add(items[i])
            val bottomIndex = i + size
            if (bottomIndex < items.size)
                secondLineData.add(items[i + size])
        }
        val pageItems = ArrayList<ArrayList<FirstPageNavButtonBean>>()

        // Builds one column per top item, holding one or two items. Only the last column can be
        // short, and only when the count is odd.
        firstLineData.forEachIndexed { index, firstPageNavButtonBean ->
            run {
                val oneList = ArrayList<FirstPageNavButtonBean>()
                pageItems.add(oneList)
                oneList.add(firstPageNavButtonBean)
                if (secondLineData.size > index)
                    oneList.add(secondLineData[index])
            }
        }

        // Reset on every bind so that binding fewer columns afterwards hides the indicator again.
        moreContainer.visibility = View.GONE
        if (size > 5) {
            moreContainer.visibility = View.VISIBLE
            // Worked example with a 1080px screen, 40dp = 120px and 8 columns. The bar is 120*5/8
            // = 75px wide and scale = 216/15 = 14.4. The maximum scroll is 8*216 - 1080 = 648,
            // giving a 45px margin, so the bar ends exactly at the 120px track end.
            titleView.layoutParams.width = DensityUtil.dipToPx(context, 40.0f) * 5 / size
            val titleW = DensityUtil.dipToPx(context, 40.0f)
            scale = screenWidth / 5 / (titleW.toFloat() / size)
        }
        pageCount = pageItems.size
        // Clears the columns from any previous bind so that the new ones replace them instead of
        // being appended.
        rowContainer.removeAllViews()
        //add pages
        for (item in pageItems) {
            val itemContainer = LinearLayout(getContext())
            itemContainer.orientation = LinearLayout.VERTICAL
            itemContainer.gravity = Gravity.CENTER
            // Each column is a fifth of the screen wide, so exactly five fit on screen.
            val containerParams = LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT)
            val firstLine = inflater.inflate(R.layout.v4, null)
            // A GIF wins over a static image. If both are empty, the icon keeps whatever the cell
            // layout defines.
            when {
                !TextUtils.isEmpty(item[0].hotPic.img_gif) -> {
                    imageLoader.loadGif(firstLine.findViewById(R.id.Ag), item[0].hotPic.img_gif)
                }
                !TextUtils.isEmpty(item[0].hotPic.img) -> {
                    imageLoader.displayImage(firstLine.findViewById(R.id.Ag), item[0].hotPic.img)
                }
            }
            firstLine.findViewById<TextView>(R.id.Xg).setText(item[0].hotPic.title)
            firstLine.findViewById<TextView>(R.id.Ng).visibility =
                if (item[0].showRedDot)
                    View.VISIBLE
                else
                    View.GONE
            // Badge rules: empty or non-digit text hides it, above 99 shows "99+", 0 hides it, and
            // anything else shows the number. For example, "120" shows "99+" and "5a" is hidden.
            if (TextUtils.isEmpty(item[0].msgNumber) || !TextUtils.isDigitsOnly(item[0].msgNumber)) {
                firstLine.findViewById<TextView>(R.id.qg).visibility = View.GONE
            } else {
                firstLine.findViewById<TextView>(R.id.qg).visibility = View.VISIBLE
                if (item[0].msgNumber.toInt() > 99) {
                    firstLine.findViewById<TextView>(R.id.qg).text = "99+"
                } else {
                    firstLine.findViewById<TextView>(R.id.qg).visibility = if (
                        item[0].msgNumber.toInt() == 0
                    ) View.GONE else View.VISIBLE
                    firstLine.findViewById<TextView>(R.id.qg).text =
                        item[0].msgNumber
                }
            }

            // The whole cell is clickable. The listener field is read at tap time, so the one from
            // the latest bindData is called.
            firstLine.findViewById<RelativeLayout>(R.id.hg).setOnClickListener {
                navClickListener?.onNavClick(
                    item[0],
                    firstLine.findViewById(R.id.Ng),
                    firstLine.findViewById(R.id.qg)
                )
            }
            itemContainer.addView(firstLine)
            // A second cell is built only for columns holding two items, using the same icon, dot
            // and badge rules as the first.
            if (item.size > 1) {
                val secondLine = inflater.inflate(R.layout.v4, null)
                when {
                    !TextUtils.isEmpty(item[1].hotPic.img_gif) -> {
                        imageLoader.loadGif(secondLine.findViewById(R.id.Ag), item[1].hotPic.img_gif)
                    }
                    !TextUtils.isEmpty(item[1].hotPic.img) -> {
                        imageLoader.displayImage(secondLine.findViewById(R.id.Ag), item[1].hotPic.img)
                    }
                }
                secondLine.findViewById<TextView>(R.id.Xg)
                    .setText(item[1].hotPic.title)
                secondLine.findViewById<TextView>(R.id.Ng).visibility =
                    if (item[1].showRedDot) View.VISIBLE else View.GONE

                if (TextUtils.isEmpty(item[1].msgNumber) || !TextUtils.isDigitsOnly(item[1].msgNumber)) {
                    secondLine.findViewById<TextView>(R.id.qg).visibility = View.GONE
                } else {
                    secondLine.findViewById<TextView>(R.id.qg).visibility = View.VISIBLE
                    if (item[1].msgNumber.toInt() > 99) {
                        secondLine.findViewById<TextView>(R.id.qg).text = "99+"
                    } else {
                        secondLine.findViewById<TextView>(R.id.qg).visibility =
                            if (item[1].msgNumber.toInt() ==
                                0
                            )
                                View.GONE
                            else
                                View.VISIBLE
                        secondLine.findViewById<TextView>(R.id.qg).text =
                            item[1].msgNumber
                    }
                }
                secondLine.findViewById<RelativeLayout>(R.id.hg).setOnClickListener {
                    navClickListener?.onNavClick(
                        item[1],
                        secondLine.findViewById(R.id.Ng),
                        secondLine.findViewById(R.id.qg)
                    )
                }
                itemContainer.addView(secondLine)
            }

            // Each column gets the fifth-of-screen width from containerParams.
            rowContainer.addView(itemContainer, containerParams
            )
        }

    }

}
