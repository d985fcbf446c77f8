/*
 * Shows one order's details and lets the user hide or unhide it. onCreate reads the "id" extra and
 * calls loadData, which posts it to order_detail and parses the JSON reply with Gson into
 * pageBean. populateViews then builds the status timeline (labels, times and dots), fills the
 * shop, rebate and tag fields, and loads two RecyclerViews. The hide action opens a
 * HideConfirmDialog. Confirming it calls cancelOrder, which posts the inverted hidden flag,
 * returns the new state to the caller and closes the screen. pageBean is the shared state here,
 * and only loadData's success callback sets it.
 */
package com.lordelix.newversion.activity.personalcenter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DensityUtil
import app.ui.HttpHelper
import app.ui.ItemType
import app.ui.MultiItemAdapter
import app.ui.NetRequestCallback
import app.ui.StatusBarUtil
import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.personalCenter.OrderDetailGoodsItemBean
import com.lordelix.newversion.model.presonalcenter.OrderDetailInfoPageBean
import com.google.gson.Gson

class OrderDetailInfoActivity : NetBaseAppCompatActivity() {
    var orderId: String? = null
    /**
     * Stays null until order_detail succeeds. populateViews and the hide click both return early
     * while it is null, but cancelOrder dereferences it directly.
     */
    private var pageBean: OrderDetailInfoPageBean? = null
    var goodsAdapter: MultiItemAdapter? = null
    var infoAdapter: MultiItemAdapter? = null
    lateinit var goodsListView: RecyclerView
    lateinit var infoListView: RecyclerView
    lateinit var statusBarTitleFrame: LinearLayout
    lateinit var statusBarTimeFrame: LinearLayout
    lateinit var pointsFrame: RelativeLayout
    lateinit var progressBar: ProgressBar
    lateinit var shopName: TextView
    lateinit var rebatePrefix: TextView
    lateinit var rebatePrice: TextView
    lateinit var orderTag: TextView
    lateinit var hidBtn: TextView
    /**
     * Each Pair tags a bean with the row type that MultiItemAdapter uses to choose its view.
     * populateViews only appends to these lists and never clears them.
     */
    val goodsItems: ArrayList<Pair<ItemType, Any>> = ArrayList<Pair<ItemType, Any>>()
    val infoItems: ArrayList<Pair<ItemType, Any>> = ArrayList<Pair<ItemType, Any>>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        showTaobaoOrJdBackDialog = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ct)
        StatusBarUtil.applyTransparentStatusBar(this)
        goodsListView = findViewById(R.id.D7)
        infoListView = findViewById(R.id.Z9)
        statusBarTitleFrame = findViewById(R.id.It)
        pointsFrame = findViewById(R.id.rl)
        statusBarTimeFrame = findViewById(R.id.Ht)
        progressBar = findViewById(R.id.km)
        shopName = findViewById(R.id.Ns)
        rebatePrefix = findViewById(R.id.Bn)
        rebatePrice = findViewById(R.id.Dn)
        orderTag = findViewById(R.id.Rj)
        hidBtn = findViewById(R.id.H8)
        // If the "id" extra is absent, loadData is never called and the screen keeps its layout
        // defaults.
        orderId = getIntent().getStringExtra("id")
        // Each RecyclerView gets its own LinearLayoutManager because one LayoutManager instance
        // can be attached to only one RecyclerView.
        val goodsLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        goodsListView.layoutManager = goodsLayoutManager
        val infoLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        infoListView.layoutManager = infoLayoutManager
        if (orderId != null) {
            loadData()
        }

        findViewById<View>(R.id.dg).setOnClickListener { v -> onBackPressed() }
        findViewById<View>(R.id.r2).setOnClickListener { v -> jumpToMyService(null) }
        findViewById<View>(R.id.Ej).setOnClickListener { v ->
            /**
             * 隐藏订单弹框
             */
            val layout =
                layoutInflater.inflate(R.layout.L3, null)
            val tvCancel = layout.findViewById<TextView>(R.id.Uh)
            val tvRight = layout.findViewById<TextView>(R.id.Wi)
            val tvContent = layout.findViewById<TextView>(R.id.wy)
            // Until the order detail has loaded, this click does nothing and no dialog appears.
            if (pageBean == null) {
                return@setOnClickListener
            }
            // An already hidden order ("1") swaps the prompt to the unhide question; otherwise the
            // layout's own text is kept.
            if (pageBean!!.is_hide == "1") {
                tvContent!!.text = "确定取消隐藏该订单?"
            }
            val dialog =
                HideConfirmDialog(
                    this,
                    R.style.N0,
                    layout
                )
            dialog.show()
            tvCancel!!.setOnClickListener { dialog.dismiss() }
            // The dialog is dismissed before the request starts, so the request's result does not
            // depend on the dialog.
            tvRight!!.setOnClickListener {
                dialog.dismiss()
                cancelOrder()
            }
        }
    }

    /**
     * 隐藏或取消隐藏订单
     */
    fun cancelOrder() {
        // The posted "value" is the inverse of is_hide: "1" sends "0" to unhide, and any other
        // value, including null, sends "1" to hide.
        val params = HashMap<String, String>()
        params.put("device_type", "app")
        params.put("id", pageBean!!.id)
        if (pageBean!!.is_hide == "1") {
            params.put("value", "0")
        } else {
            params.put("value", "1")
        }
        HttpHelper.post(this,
            Constant.getMemberServiceUrl() + "order_cancel_new",
            object : NetRequestCallback(this) {
                // Only on success does this return the order id as "opid" and the newly sent flag
                // as "isHidden" with RESULT_OK, then finish, so the caller can update its list
                // without reloading.
                public override fun successCallBack(json: String) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("opid", pageBean!!.id)
                    bundle.putString("isHidden", params.get("value"))
                    intent.putExtras(bundle)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }, params)
    }

    private fun populateViews() {
        if (pageBean == null) {
            return
        }
        // Stays 0 when time_points is null, so no timeline views are added and the progress max is
        // computed from 0.
        var count = 0
        if (pageBean!!.time_points != null) {
            count = pageBean!!.time_points.count()
            for (i: Int in pageBean!!.time_points.indices) {
                val statusBarTitleItem = TextView(this)
                statusBarTitleItem.text = pageBean!!.time_points.get(i).text
                statusBarTitleItem.setTextColor(Color.parseColor("#999999"))
                statusBarTitleItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                // Each label and time cell gets an equal share of the screen width. For example,
                // 1080 px across 4 points gives 270 px per cell.
                val width = DensityUtil.getDisplayMetrics(this).widthPixels / pageBean!!.time_points.count()
                val lp = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                val statusBarTime = TextView(this)
                statusBarTime.text = pageBean!!.time_points.get(i).time
                statusBarTime.setTextColor(Color.parseColor("#999999"))
                statusBarTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                val lpt = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The first cell aligns left and the last aligns right, each with padding, and the
                // middle cells are centered, so the end labels sit over the end dots. With a
                // single point, only the first branch runs.
                if (i == 0) {
                    statusBarTitleItem.gravity = Gravity.LEFT
                    statusBarTitleItem.setPadding(DensityUtil.dipToPx(this, 13.0f), 0, 0, 0)
                    statusBarTime.gravity = Gravity.LEFT
                    statusBarTime.setPadding(DensityUtil.dipToPx(this, 20.0f), 0, 0, 0)
                } else if (i == pageBean!!.time_points.count() - 1) {
                    statusBarTitleItem.gravity = Gravity.RIGHT
                    statusBarTitleItem.setPadding(0, 0, DensityUtil.dipToPx(this, 13.0f), 0)
                    statusBarTime.gravity = Gravity.RIGHT
                    statusBarTime.setPadding(0, 0, DensityUtil.dipToPx(this, 20.0f), 0)
                } else {
                    statusBarTitleItem.gravity = Gravity.CENTER
                    statusBarTime.gravity = Gravity.CENTER
                }
                statusBarTitleFrame.addView(statusBarTitleItem, lp)
                statusBarTimeFrame.addView(statusBarTime, lpt)

                val point = ImageView(this)
                val pointLp = RelativeLayout.LayoutParams(
                    DensityUtil.dipToPx(this, 8f),
                    DensityUtil.dipToPx(this, 8f)
                )
                // Points after the current index use R8. Points up to and including the current
                // index use S8, which marks the steps already reached.
                if (i > pageBean!!.current_time_point_index) {
                    point.setImageResource(R.drawable.R8)
                } else {
                    point.setImageResource(R.drawable.S8)
                }
                // Spacing between dots is the screen width minus 60dp, divided by the number of
                // gaps. The divisor is held at 1 or more so a single point does not divide by
                // zero. For example, 1080 px at density 3 gives (1080 - 180) / 3 = 300 px for 4
                // points.
                val unitLen =
                    (DensityUtil.getDisplayMetrics(this).widthPixels - DensityUtil.dipToPx(
                        this,
                        60f
                    )) / (pageBean!!.time_points.count() - 1).coerceAtLeast(1)
                pointLp.addRule(RelativeLayout.CENTER_VERTICAL)
                // The first dot keeps the parent's left edge and the last is pinned right. A
                // middle dot is offset by half its 8dp width so its center lands on the mark: for
                // i = 2 at density 3, that is 600 - 12 = 588 px.
                if (i != 0) {
                    if (i == pageBean!!.time_points.count() - 1) {
                        pointLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    } else {
                        pointLp.leftMargin = unitLen * i - DensityUtil.dipToPx(this, 8f) / 2
                    }
                }
                pointsFrame.addView(point, pointLp)
            }
        }
        // The bar runs from 0 to n-1, one step per point. With 4 points and current index 2, two
        // of the three segments are filled.
        progressBar.max = count - 1
        progressBar.progress = pageBean!!.current_time_point_index
        shopName.text = pageBean!!.shop_name
        // The prefix view is removed from layout when the text is null or empty; orderTag below
        // follows the same rule.
        rebatePrefix.visibility = if (pageBean!!.fanli_desc_perfix.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        rebatePrefix.text = pageBean!!.fanli_desc_perfix
        rebatePrice.text = pageBean!!.fanli_desc
        orderTag.visibility = if (pageBean!!.order_tag.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        orderTag.text = pageBean!!.order_tag
        // An adapter is attached only when the server sends the list. If details or infos is
        // absent, that RecyclerView stays empty.
        if (pageBean!!.details != null) {
            for (detail in pageBean!!.details) {
                goodsItems.add(Pair(ItemType.OrderDetailGoodsItemView, detail))
            }
            goodsAdapter = MultiItemAdapter(this, goodsItems)
            goodsListView.adapter = goodsAdapter
        }
        if (pageBean!!.infos != null) {
            for (info in pageBean!!.infos) {
                infoItems.add(Pair(ItemType.OrderDetailInfoItemView, info))
            }
            infoAdapter = MultiItemAdapter(this, infoItems)
            infoListView.adapter = infoAdapter
        }
        // For a hidden order the button shows R.string.cn. Otherwise it keeps the text from the
        // layout.
        if (pageBean!!.is_hide == "1") {
            hidBtn.setText(R.string.cn)
        }
    }

    fun loadData() {
        val params = HashMap<String, String>()
        // onCreate calls this only after checking that orderId is non-null.
        params.put("id", orderId!!)
        HttpHelper.post(this,
            Constant.getMemberServiceUrl() + "order_detail",
            object : NetRequestCallback(this) {
                public override fun successCallBack(json: String?) {
                    super.successCallBack(json)
                    // pageBean is replaced only after the base class callback has run, and
                    // populateViews is called right after.
                    pageBean = Gson().fromJson(json, OrderDetailInfoPageBean::class.java)
                    populateViews()
                }
            }, params)
    }

    /**
     * 隐藏订单确认Dialog
     */
    public inner class HideConfirmDialog(context: Context, themeResId: Int, layout: View) :
            Dialog(context, themeResId) {
        /**
         * Uses the inflated layout as the content and centers the window on screen.
         */
        init {
            setContentView(layout)
            val window = getWindow()
            val wl = window!!.attributes
            wl.gravity = Gravity.CENTER
            window.attributes = wl
        }

        /**
         * Takes the same arguments with the layout before the theme and delegates to the primary
         * constructor.
         */
        constructor(context: Context, layout: View, themeResId: Int) : this(context, themeResId, layout)
    }
}
