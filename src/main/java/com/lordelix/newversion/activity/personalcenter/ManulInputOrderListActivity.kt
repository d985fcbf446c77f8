/*
 * Shows the user's manually entered orders as a paged list. LoadMoreHelper calls loadOrders with a
 * page index. Each request stores the parsed orders and a success flag in successCallBack or
 * requestFailure, and requestFinish turns those orders into list items and tells the helper
 * whether the page loaded or failed. onCreate must create the adapter and pager before calling
 * loadOrders(1), because requestFinish dereferences pager.
 */
package com.lordelix.newversion.activity.personalcenter

import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.newversion.model.bbs.MyManualInputOrderListBean
import com.lordelix.newversion.model.presonalcenter.MyManualInputOrderBean
import com.google.gson.Gson
import app.ui.HttpHelper
import app.ui.ItemType
import app.ui.LoadMoreHelper
import app.ui.OrderAdapter
import app.ui.RequestCallback
import app.ui.StatusBarUtil
import app.ui.TitleBarListener

/**手工录入订单列表
 * */
class ManulInputOrderListActivity : NetBaseAppCompatActivity() {

    private var recyclerView: AutoLoadMoreRecyclerView? = null
    private var titleBar: CommonTitleBar? = null
    private var errorLayout: RelativeLayout? = null    // 网络错误
    private var emptyTip: TextView? = null    // 空提示
    private var emptyView: LinearLayout? = null    // 空页面
    private var loadingLayout: LinearLayout? = null  // 加载失败时的父布局
    private var adapter: OrderAdapter? = null
    /**
     * Backing list shared by the adapter and the pager; each entry pairs a view type with an
     * order.
     */
    private val items = ArrayList<Pair<ItemType, Any>>()
    private var pager: LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Any>>? = null
    /**
     * Sent as page_rows and also given to the pager, so both use the same page length.
     */
    private val pageSize = 20
    /**
     * Holds the orders from the most recent successful response; each new success replaces it.
     */
    private var orderList: ArrayList<MyManualInputOrderBean>? = null
    /**
     * Shared by every request and not reset when a new one starts. A failure on page 2 sets it
     * false, and it returns to true only when a later response parses to a non-null object.
     */
    private var requestSuccess: Boolean = true

    /**
     * Fetches one page of orders; the outcome is reported to the pager in requestFinish, not in
     * the success or failure callbacks.
     */
    fun loadOrders(pageIndex: Int) {
        val params = HashMap<String, String>()
        params["page_index"] = pageIndex.toString()
        params["page_rows"] = pageSize.toString()
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "customer_order", object : RequestCallback() {
            override fun requestOffLine() {
                super.requestOffLine()
                // When offline, the page is reported as failed here.
                pager!!.onPageLoadFailed(pageIndex)
            }

            override fun requestFinish() {
                super.requestFinish()
                // Only the first page decides the screen state: the error layout after a failure,
                // otherwise the empty view is attached and the loading layout hidden.
                if (pageIndex == 1) {
                    if (!requestSuccess) {
                        errorLayout!!.visibility = View.VISIBLE
                    } else {
                        recyclerView!!.setEmptyView(emptyView)
                        loadingLayout!!.visibility = View.GONE
                    }
                }
                // With three orders returned, three ManualInputOrderItem pairs are handed to the
                // pager under the same pageIndex.
                if (requestSuccess) {
                    var pageData = ArrayList<Pair<ItemType, Any>>()
                    // A null order_list gives an empty page instead of an exception.
                    for (order in orderList.orEmpty()) {
                        pageData.add(Pair(ItemType.ManualInputOrderItem, order))
                    }
                    pager!!.onPageLoaded(pageIndex, pageData)
                } else {
                    pager!!.onPageLoadFailed(pageIndex)
                }

            }

            override fun requestFailure(result: String) {
                show(result)
                requestSuccess = false
            }

            override fun successCallBack(result: String) {

                // A null parse result leaves orderList and requestSuccess as they were from the
                // previous request.
                val dto = Gson().fromJson(result, MyManualInputOrderListBean::class.java)
                if (dto != null) {
                    orderList = dto.order_list
                    requestSuccess = true
                }

            }
        }, params)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bs)
        StatusBarUtil.applyTransparentStatusBar(this)

        recyclerView = findViewById(R.id.Wn)
        titleBar = findViewById(R.id.Lv)
        errorLayout = findViewById(R.id.so)
        emptyTip = findViewById(R.id.qo)
        emptyView = findViewById(R.id.P4)
        loadingLayout = findViewById(R.id.yd)

        titleBar?.setMiddleTitle(resources.getString(R.string.m4))
        titleBar?.setTitleBarListener(object : TitleBarListener {
            override fun onLeftClick() {
                onBackPressed()
            }

            override fun onTitleClick() {

            }

            override fun onRightClick() {
            }
        })

        adapter = OrderAdapter(this, items)
        recyclerView!!.adapter = adapter

        // The method reference lets the pager request the following pages itself.
        pager = LoadMoreHelper(recyclerView, adapter, this@ManulInputOrderListActivity::loadOrders, pageSize, items)
        // The first page is started explicitly; later pages come through the pager.
        loadOrders(1)
    }
}
