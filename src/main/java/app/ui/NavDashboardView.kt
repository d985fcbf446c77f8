/*
 * Builds a home-page dashboard that splits navigation buttons into pages of ten, shows the first
 * three pages in grids, moves a small indicator as the horizontal pager scrolls, and cycles
 * announcement titles in a ticker. The constructor inflates the layout, sizes the grids and wires
 * the scroll and announcement-button listeners. bindData must be called afterwards to fill the
 * grids, recompute pageCount and the indicator width, and restart the ticker. pageCount is shared
 * between bindData and the scroll listener. Tapping a ticker title marks that announcement read
 * when logged in, then jumps to its action.
 */
package app.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.ibooker.ztextviewlib.AutoVerticalScrollTextView
import com.lordelix.R
import com.lordelix.View.MyCustomHorizontalScrollView
import com.lordelix.base.common.Constant
import com.lordelix.base.view.GrideViewInScrollView
import com.lordelix.base.widget.RoundLayout
import com.lordelix.newversion.activity.AnnouncementListActivity
import com.lordelix.newversion.model.AnnouncementInfoBean
import com.lordelix.newversion.model.firstpage.FirstPageNavButtonBean

/**
 * 首页导航仪表盘
 */
class NavDashboardView(private val context: Context?) : RelativeLayout(context) {

    /**
     * Width of one page (screen width minus 20dp), also used as the per-page scroll distance for
     * the indicator.
     */
    private val contentWidth: Int
    private val navRoundLayout: RoundLayout
    private val announcementButton: TextView
    private val firstRowGrid: GrideViewInScrollView
    private val secondRowGrid: GrideViewInScrollView
    private val thirdRowGrid: GrideViewInScrollView
    private var pagerGroup: RelativeLayout
    private var pageIndicator: TextView
    private var pageScrollView: MyCustomHorizontalScrollView
    private var pageContainer: LinearLayout
    private val announcementScroller: AutoVerticalScrollTextView

    var navButtonListener: NavButtonListener? = null
    private var autoScrollController: AutoScrollTicker? = null

    /**
     * Number of button pages from the last bindData, kept at least 1 so the scroll listener never
     * divides by zero.
     */
    private var pageCount: Int = 1

    init {
        // Example: a 1080px screen at density 3 gives 1080 - 60 = 1020px.
        contentWidth = DisplayUtil.screenMetrics(context).widthPixels - DisplayUtil.dpToPx(context, 20F)
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.F4, null)

        // 初始化视图引用
        navRoundLayout = inflatedView.findViewById(R.id.fq)
        announcementButton = inflatedView.findViewById(R.id.Ve)
        firstRowGrid = inflatedView.findViewById(R.id.Zf)
        secondRowGrid = inflatedView.findViewById(R.id.eg)
        thirdRowGrid = inflatedView.findViewById(R.id.fg)
        pagerGroup = inflatedView.findViewById(R.id.V9)
        pageIndicator = inflatedView.findViewById(R.id.U9)
        pageScrollView = inflatedView.findViewById(R.id.Pq)
        pageContainer = inflatedView.findViewById(R.id.ph)

        // 页面滚动监听，移动指示器
        pageScrollView.setOnScrollChangeListener {
            view: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int ->
            if (scrollX >= 0) {
                // Maps the scroll position onto a 40dp track. Multiplying before dividing keeps
                // integer precision. Example: 40dp = 120px, contentWidth 1020, pageCount 2 gives a
                // range of 2040, so scrollX 1020 yields a margin of 120 * 1020 / 2040 = 60px.
                val totalScrollRange = contentWidth * pageCount
                val indicatorOffset = DisplayUtil.dpToPx(context, 40F) * scrollX / totalScrollRange
                val indicatorLayoutParams = pageIndicator.layoutParams as RelativeLayout.LayoutParams
                indicatorLayoutParams.marginStart = indicatorOffset
                pageIndicator.layoutParams = indicatorLayoutParams
            }
        }

        // Corner radius comes from RadiusUtil.defaultRadius().
        navRoundLayout.setRoundLayoutRadius(RadiusUtil.defaultRadius())

        // 通知公告按钮点击
        announcementButton.setOnClickListener { view -> onAnnouncementButtonClick(view) }

        // 初始化公告轮播文本
        announcementScroller = inflatedView.findViewById(R.id.cx)

        // 各行Grid View宽度设为屏幕宽度减去边距
        val firstRowParams = firstRowGrid.layoutParams
        // Each grid gets the same width as contentWidth, so one grid fills one page of the pager.
        firstRowParams.width = DisplayUtil.screenMetrics(context).widthPixels - DisplayUtil.dpToPx(context, 20F)
        firstRowGrid.layoutParams = firstRowParams

        val secondRowParams = secondRowGrid.layoutParams
        secondRowParams.width = DisplayUtil.screenMetrics(context).widthPixels - DisplayUtil.dpToPx(context, 20F)
        secondRowGrid.layoutParams = secondRowParams

        val thirdRowParams = thirdRowGrid.layoutParams
        thirdRowParams.width = DisplayUtil.screenMetrics(context).widthPixels - DisplayUtil.dpToPx(context, 20F)
        thirdRowGrid.layoutParams = thirdRowParams

        // The whole inflated tree becomes this layout's single child.
        addView(inflatedView)
    }

    // 通知公告按钮点击 - 跳转公告列表
    private fun onAnnouncementButtonClick(view: View) {
        // If the host context does not implement LoginChecker, the tap does nothing.
        if (context is LoginChecker) {
            (context as LoginChecker).jumpActivity(AnnouncementListActivity::class.java, false)
        }
    }

    // 已登录时标记公告已读，然后跳转
    private fun onAnnouncementItemClick(
        announcementList: ArrayList<AnnouncementInfoBean>,
        index: Int,
        title: CharSequence
    ) {
        // Requires the context to be both a LoginChecker and a BaseActivityContext, since both
        // casts below are unchecked.
        val requestParams = HashMap<String, String>()
        requestParams["art_id"] = announcementList[index].art_id
        // The notice_read request is sent only for logged-in users.
        if ((context as LoginChecker).isLogined(context)) {
            HttpHelper.post(
                context,
                Constant.memberServiceUrl() + "notice_read",
                NoticeReadCallback(),
                requestParams
            )
        }
        // The jump happens whether or not the user is logged in, and does not wait for the read
        // request.
        HotPicJumper.jumpWithDefaults(
            context as BaseActivityContext,
            announcementList[index].action
        )
    }

    /**
     * Does nothing if bindData has never started a ticker.
     */
    fun stopAutoScroll() {
        autoScrollController?.stop()
    }

    /**
     * 绑定首页数据到导航视图
     */
    fun bindData(dashboardData: NavDashboardData, listener: NavButtonListener) {
        navButtonListener = listener
        val navItems: ArrayList<FirstPageNavButtonBean> = dashboardData.navsData
        val pageList = ArrayList<ArrayList<FirstPageNavButtonBean>>()
        var pageBuffer: ArrayList<FirstPageNavButtonBean>? = null

        // Chunks the buttons into pages of ten. A new buffer starts at every index divisible by
        // 10, so 23 items give pages of 10, 10 and 3. The non-null assertion holds because index 0
        // always creates the first buffer.
        for ((index, bean) in navItems.withIndex()) {
            if (index % 10 == 0) {
                pageBuffer = ArrayList()
                pageList.add(pageBuffer)
            }
            pageBuffer!!.add(bean)
        }

        // 先隐藏所有行
        firstRowGrid.visibility = View.GONE
        secondRowGrid.visibility = View.GONE
        thirdRowGrid.visibility = View.GONE
        pagerGroup.visibility = View.GONE
        // An empty button list still counts as one page, which keeps the indicator at the full
        // 40dp and the scroll divisor non-zero.
        pageCount = if (pageList.isEmpty()) 1 else pageList.size
        val indicatorParams = pageIndicator.layoutParams
        // Indicator width is the 40dp track divided by the page count. For example, 120px with 3
        // pages gives 40px.
        indicatorParams.width = DisplayUtil.dpToPx(context, 40F) / pageCount
        pageIndicator.layoutParams = indicatorParams

        for (pageIndex in pageList.indices) {
            // Only page indices 0–2 get a grid, and any fourth or later page is not shown. The
            // pager group with its indicator appears only once a second page exists.
            when (pageIndex) {
                0 -> {
                    // navButtonListener was just assigned from the non-null parameter, so the
                    // assertion holds here.
                    firstRowGrid.adapter = NavButtonGridViewAdapter(context!!, pageList[pageIndex], navButtonListener!!)
                    firstRowGrid.visibility = View.VISIBLE
                }
                1 -> {
                    secondRowGrid.adapter = NavButtonGridViewAdapter(context!!, pageList[pageIndex], navButtonListener!!)
                    secondRowGrid.visibility = View.VISIBLE
                    pagerGroup.visibility = View.VISIBLE
                }
                2 -> {
                    thirdRowGrid.adapter = NavButtonGridViewAdapter(context!!, pageList[pageIndex], navButtonListener!!)
                    thirdRowGrid.visibility = View.VISIBLE
                }
            }
        }

        // 绑定通知公告
        val announcementData = dashboardData.announcementData
        // A null announcement list leaves the previous ticker, if any, running unchanged.
        if (announcementData != null) {
            val titleList = ArrayList<CharSequence>()
            for (announcement in announcementData) {
                titleList.add(announcement.title)
            }
            // The previous ticker is stopped before a new one takes over announcementScroller.
            autoScrollController?.stop()
            autoScrollController = AutoScrollTicker(announcementScroller, titleList)
            // Titles rotate every 3000 ms, in R.color.l at 12 sp.
            autoScrollController!!.setIntervalMillis(3000)
            autoScrollController!!.setTickerTextColor(context!!.resources.getColor(R.color.l))
            autoScrollController!!.setTickerTextSize(12f)
            // position indexes announcementData directly, because titleList was built in the same
            // order.
            autoScrollController!!.setOnMyClickListener { position, title ->
                onAnnouncementItemClick(announcementData, position, title)
            }
            autoScrollController!!.start()
        }
    }

    /**
     * 导航按钮GridView适配器
     */
    class NavButtonGridViewAdapter(
        context: Context,
        data: ArrayList<out Any>,
        val mListener: NavButtonListener
    ) : BaseListAdapter(context, data) {

        /**
         * Inflater and image loader are created once per adapter and reused for every cell.
         */
        private val inflater: LayoutInflater
        private var imageLoader: ImageLoader2

        init {
            inflater = LayoutInflater.from(context)
            imageLoader = ImageLoader2()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val itemView: View
            val viewHolder: ViewHolder
            // Standard view recycling: a new cell stores its ViewHolder in the tag, and a recycled
            // cell reads it back.
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.v4, null)
                viewHolder = ViewHolder(itemView)
                itemView.tag = viewHolder
            } else {
                itemView = convertView
                viewHolder = itemView.tag as ViewHolder
            }

            val navBean = data[position] as FirstPageNavButtonBean
            // A GIF is preferred over the static image. If both are empty, no load is issued.
            if (!TextUtils.isEmpty(navBean.hotPic.img_gif)) {
                imageLoader.loadGif(viewHolder.iconView, navBean.hotPic.img_gif)
            } else if (!TextUtils.isEmpty(navBean.hotPic.img)) {
                imageLoader.loadImage(viewHolder.iconView, navBean.hotPic.img)
            }

            // A missing title shows an empty string, so a recycled cell does not keep the previous
            // title.
            viewHolder.titleView.text = if (!TextUtils.isEmpty(navBean.title)) navBean.title else ""

            val showRedDot = navBean.showRedDot
            viewHolder.redDotView.visibility = if (showRedDot) View.VISIBLE else View.GONE

            // Badge rules: the count must be non-empty and digits only. Above 99 it shows "99+", 0
            // hides the badge, and anything else shows the number. For example, "150" shows "99+",
            // "7" shows "7", and "0" or "abc" hides it.
            if (!TextUtils.isEmpty(navBean.msgNumber) && TextUtils.isDigitsOnly(navBean.msgNumber)) {
                viewHolder.badgeView.visibility = View.VISIBLE
                if (navBean.msgNumber.toInt() > 99) {
                    viewHolder.badgeView.text = "99+"
                } else {
                    viewHolder.badgeView.visibility =
                        if (navBean.msgNumber.toInt() == 0) View.GONE else View.VISIBLE
                    viewHolder.badgeView.text = navBean.msgNumber
                }
            } else {
                viewHolder.badgeView.visibility = View.GONE
            }

            // The listener is reassigned on every getView, so a recycled cell always reports its
            // current bean.
            viewHolder.itemContainer.setOnClickListener { view -> onItemClick(navBean, viewHolder, view) }
            return itemView
        }

        private fun onItemClick(navButton: FirstPageNavButtonBean, holder: ViewHolder, view: View) {
            // The tapped cell's red-dot and badge views are passed along with the bean so the
            // listener can update them.
            mListener.onButtonClick(navButton, holder.redDotView, holder.badgeView)
        }

        /**
         * Caches one cell's view lookups so recycling avoids repeated findViewById calls.
         */
        inner class ViewHolder(view: View) {
            var itemContainer: RelativeLayout = view.findViewById(R.id.hg)
            var iconView: ImageView = view.findViewById(R.id.Ag)
            var titleView: TextView = view.findViewById(R.id.Xg)
            var badgeView: TextView = view.findViewById(R.id.qg)
            var redDotView: TextView = view.findViewById(R.id.Ng)
        }
    }

    /**
     * 导航数据包装
     */
    data class NavDashboardData(
        val navsData: ArrayList<FirstPageNavButtonBean>,
        val announcementData: ArrayList<AnnouncementInfoBean>?
    )

    /**
     * 导航按钮点击回调
     */
    interface NavButtonListener {
        /**
         * Receives the tapped button's bean plus that cell's red-dot and badge views.
         */
        fun onButtonClick(navButton: FirstPageNavButtonBean, redDotView: TextView, badgeView: TextView)
    }
}
