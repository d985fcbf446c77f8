/*
 * Loads a paged product list for a special id from the "ump_special_show" service and shows it in
 * an auto-loading recycler list. Each response is parsed with Gson into the shared typeListBean
 * and turned into (ItemType, data) rows: an optional banner on page 1, then one row per twin cell
 * of goods. The rows go to LoadMoreHelper, which calls loadPage for later pages. The success and
 * failure callbacks set dataLoaded, and requestFinish uses it to report the page as loaded or
 * failed; on page 1 it also decides between the reload frame and the empty view. A scroll listener
 * shows or hides a back-to-top button.
 */
package com.lordelix.kt.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.TwinCellsBean
import com.lordelix.model.TwinCellsListBean
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean
import com.google.gson.Gson
import app.ui.HttpHelper
import app.ui.ItemAdapter
import app.ui.ItemType
import app.ui.LoadMoreHelper
import app.ui.RequestCallback
import app.ui.StatusBarUtil

class UMPSubTypeActivity : NetBaseAppCompatActivity() {
    private lateinit var titleBar: CommonTitleBar
    private lateinit var listView: AutoLoadMoreRecyclerView
    private lateinit var reloadFrame: RelativeLayout
    private lateinit var hintText: TextView
    private lateinit var emptyViews: LinearLayout
    private lateinit var goTopBtn: ImageView
    private lateinit var loadingViews: LinearLayout
    private lateinit var adapter: ItemAdapter

    private var specialId: String? = null
    /**
     * Set by the success and failure callbacks and read in requestFinish; one field serves every
     * page request, so each response overwrites the last value.
     */
    private var dataLoaded = false
    /**
     * Holds only the most recently parsed page; requestFinish reads it only when dataLoaded is
     * true.
     */
    private lateinit var typeListBean: NinePointNineTypeListBean
    private lateinit var pageHelper: LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Any>>

    private lateinit var activity: NetBaseAppCompatActivity
    /**
     * Rows asked for per request, sent as page_rows; LoadMoreHelper receives half of it, 20 with
     * the default of 40.
     */
    var pageSize = 40

    /**
     * The adapter and the page helper both hold this list, so rows the helper adds are the rows
     * the adapter shows.
     */
    private val items = ArrayList<Pair<ItemType, Any>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.Z)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById(R.id.Lv)
        listView = findViewById(R.id.Wc)
        reloadFrame = findViewById(R.id.so)
        hintText = findViewById(R.id.qo)
        emptyViews = findViewById(R.id.P4)
        goTopBtn = findViewById(R.id.i7)
        loadingViews = findViewById(R.id.yd)

        specialId = intent.getStringExtra("id")
        // Uses the activity's own title; on page 1 a non-null special_info title replaces it
        // later.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setMiddleTitle(title)
        }

        // Lets the request callback show the failure message through this activity.
        activity = this@UMPSubTypeActivity

        adapter = ItemAdapter(this, items)
        listView.adapter = adapter
        // Show the back-to-top button once the list has scrolled past the first items
        listView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = listView.layoutManager

                // A staggered grid reports one first-visible position per span, and only span 0's
                // is used; an unknown layout manager counts as position 0, which hides the button.
                val firstVisibleItemPosition: Int = when (layoutManager) {
                    is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                    is GridLayoutManager -> {
                        layoutManager.findFirstVisibleItemPosition()
                    }
                    is StaggeredGridLayoutManager -> {
                        val firstVisibleItemPositions =
                            IntArray(layoutManager.spanCount)
                        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
                        firstVisibleItemPositions[0]
                    }
                    else -> 0
                }

                // For example, position 2 or more shows the button, so it stays hidden while row 0
                // or row 1 is the first visible row.
                if (firstVisibleItemPosition > 1) {
                    goTopBtn.visibility = View.VISIBLE
                } else {
                    goTopBtn.visibility = View.GONE
                }
            }
        })


        pageHelper = LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Any>>(
            listView,
            adapter,
            LoadMoreHelper.PageLoadListener { page -> loadPage(page) },
            pageSize / 2,
            items
        )

        // Only the first page is requested directly; later pages come through the helper's
        // PageLoadListener.
        loadPage(1)

        listView.setLoadingView(loadingViews)
    }

    /**
     * Sends the special id, the 1-based page number and pageSize; page 1 also drives the title,
     * banner, reload frame and empty view handling in requestFinish.
     */
    fun loadPage(page: Int) {
        val params = HashMap<String, String?>()
        params["id"] = specialId
        params["page_index"] = page.toString()
        params["page_rows"] = pageSize.toString()
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "ump_special_show",
            object : RequestCallback() {
                public override fun successCallBack(result: String) {

                    typeListBean = Gson().fromJson(
                        result,
                        NinePointNineTypeListBean::class.java
                    )

                    dataLoaded = true
                }

                public override fun requestFailure(result: String) {
                    activity.show(result)
                    dataLoaded = false
                }

                override fun requestOffLine() {
                    super.requestOffLine()
                    // A request made while offline is reported to the helper as a failed page.
                    pageHelper.onPageLoadFailed(page)
                }

                public override fun requestFinish() {
                    super.requestFinish()
                    // Only the first page chooses between the reload frame, shown when the request
                    // did not load, and the empty view, attached when it did.
                    if (page == 1) {
                        if (!dataLoaded) {
                            reloadFrame.visibility = View.VISIBLE
                        } else {
                            listView.setEmptyView(emptyViews)
                        }

                        if (dataLoaded && typeListBean.special_info != null) {
                            titleBar.setMiddleTitle(typeListBean.special_info.title)
                        }
                    }
                    if (dataLoaded) {
                        // Rows for this page only, for example on page 1 with a banner image: the
                        // banner pair first, then one UMPTwinsGoodsItem pair per twin cell.
                        val data = ArrayList<Pair<ItemType, Any>>()

                        // The banner is only shown at the top of the first page
                        if (page == 1) {
                            if (typeListBean.special_info != null) {
                                // The banner row needs both special_info and a non-empty img.
                                if (!TextUtils.isEmpty(typeListBean.special_info.img)) {
                                    data.add(
                                        (Pair<ItemType, Any>(
                                            ItemType.UMPSpecialBannerItem,
                                            typeListBean.special_info
                                        ))
                                    )
                                }
                            }
                        }

                        if (typeListBean.listdata != null) {
                            // changeToTwinCellsList regroups listdata into twin cells, and each
                            // cell becomes one list row; a null result adds no goods rows.
                            val twinCellsListBeanTool =
                                TwinCellsListBean<com.lordelix.model.ninePointNine.NinePointNineBean>()
                            val tempList =
                                twinCellsListBeanTool.changeToTwinCellsList(typeListBean.listdata)
                            if (tempList != null) {
                                for (item in tempList) {
                                    data.add(Pair<ItemType, Any>(ItemType.UMPTwinsGoodsItem, item))
                                }
                            }
                        }

                        // Called even when data is empty, so a page with no rows still counts as
                        // loaded.
                        pageHelper.onPageLoaded(page, data)
                    } else {
                        // Any page whose request did not set dataLoaded, including page 1, is
                        // reported to the helper as failed.
                        pageHelper.onPageLoadFailed(page)
                    }
                }
            }, params
        )
    }
}
