/*
 * Shows a paged list of the member's score records, filtered by an id from the intent when one is
 * given. LoadMoreHelper handles paging: it receives the list view, the adapter and the shared
 * items list, calls loadPage for pages after the first, and is told the outcome through
 * onPageLoaded or onPageLoadFailed. loadPage posts the page request and parses the reply into
 * score. In requestFinish it turns that reply into typed rows, with a header row holding the total
 * placed before page 1.
 */
package com.lordelix.newversion.activity.personalcenter

import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.LinearLayout
import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView
import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.personalCenter.MyScore
import app.ui.HttpHelper
import app.ui.ItemType
import app.ui.LoadMoreHelper
import app.ui.RequestCallback
import app.ui.StatusBarUtil
import app.ui.MyCoinAdapter
import com.google.gson.Gson

class MyCoinActivity: NetBaseAppCompatActivity() {
    private lateinit var listView: AutoLoadMoreRecyclerView
    private lateinit var loadingViews: LinearLayout
    private lateinit var emptyViews: LinearLayout

    /**
     * Sent as page_rows and also passed to the pager, so both use the same page length.
     */
    private val pageSize = 20
    private var pager: LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Any>>? = null
    /**
     * The same list instance is given to both the adapter and the pager.
     */
    private val items = ArrayList<Pair<ItemType, Any>>()
    private var score: MyScore? = null
    private lateinit var adapter: MyCoinAdapter
    /**
     * Written by the success and failure callbacks and read in requestFinish to choose between
     * onPageLoaded and onPageLoadFailed. It is not reset before a new request starts.
     */
    private var dataLoaded = false
    private var scoreId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cg)
        StatusBarUtil.applyTransparentStatusBar(this)

        listView = findViewById<AutoLoadMoreRecyclerView>(R.id.Wc)
        loadingViews = findViewById<LinearLayout>(R.id.yd)
        emptyViews = findViewById<LinearLayout>(R.id.P4)

        scoreId = intent.getStringExtra("id")

        listView.setLoadingView(loadingViews)
        adapter = MyCoinAdapter(this, items)
        listView.setAdapter(adapter)

        pager =  LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Any>>(
            listView, adapter, LoadMoreHelper.PageLoadListener { loadPage(it) }, pageSize, items
        )
        loadPage(1)

        findViewById<View>(R.id.dg).setOnClickListener {
            onBackPressed()
        }
    }
    fun loadPage(pageIndex: Int) {
        val params = HashMap<String, String>()
        params["page_index"] = pageIndex.toString()
        params["page_rows"] = pageSize.toString()
        // The id filter is sent only when the intent supplied a non-empty value.
        if (!TextUtils.isEmpty(scoreId)) {
            params["id"] = scoreId!!
        }
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "score_report", object :
            RequestCallback() {
            override fun successCallBack(result: String?) {
                super.successCallBack(result)
                dataLoaded = true
                score = Gson().fromJson(result, MyScore::class.java)
            }

            override fun requestFinish() {
                super.requestFinish()
                if (dataLoaded) {
                    // The empty view is attached only once the first page has loaded successfully.
                    if (pageIndex == 1) {
                        listView.setEmptyView(emptyViews)
                    }
                    val list = ArrayList<Pair<ItemType, Any>>()
                    score!!.run {
                        // Only page 1 gets the header row, so a full first page of 20 records
                        // gives 21 rows and a later page gives 20.
                        if (pageIndex == 1) {
                            list.add(Pair(ItemType.MyCoinTopViewItem, score_total))
                        }
                        // Requires listdata in the reply; the !! throws if it is null.
                        listdata!!.forEach {
                            list.add(Pair(ItemType.MyCoinItem, it))
                        }
                    }
                    pager!!.onPageLoaded(pageIndex, list)
                } else {
                    pager!!.onPageLoadFailed(pageIndex)
                }
            }

            override fun downLoadFailure(error: String?) {
                super.downLoadFailure(error)
                dataLoaded = false
            }

        }, params)
    }
}
