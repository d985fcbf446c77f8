/*
 * Shows the user's appeal records as a paged list fetched from the member service, and lets a
 * record be deleted. onCreate binds the views, then wires AppealAdapter and LoadMoreHelper to the
 * shared items list, and the pager calls loadPage for further pages. loadPage posts a request.
 * successCallBack parses the body into appealListBean and sets loadSuccess, or downLoadFailure
 * clears it. requestFinish then reads both fields to pass rows to the pager or report a failure,
 * so it depends on one of those callbacks running first. deleteAppeal posts a delete and, on
 * success, removes the row locally.
 */
package com.lordelix.newversion.activity.personalcenter

import android.os.Bundle
import android.util.Pair
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.newversion.model.presonalcenter.AppealBean
import com.lordelix.newversion.model.presonalcenter.AppealListBean
import com.google.gson.Gson
import app.ui.AppealActions.OnAppealActionListener
import app.ui.AppealAdapter
import app.ui.HttpHelper
import app.ui.MenuItemClickListener
import app.ui.ItemType
import app.ui.LoadMoreHelper
import app.ui.NetRequestCallback
import app.ui.RequestCallback
import app.ui.StatusBarUtil

class AppealListActivity : NetBaseAppCompatActivity(), OnAppealActionListener {
    lateinit var titleBar: CommonTitleBar
    lateinit var listView: AutoLoadMoreRecyclerView
    lateinit var tipLayout: RelativeLayout
    lateinit var tipText: TextView
    lateinit var emptyView: LinearLayout
    lateinit var loadingView: LinearLayout
    /**
     * Shared by every loadPage request and set by whichever callback ran last. requestFinish reads
     * it to choose between onPageLoaded and onPageLoadFailed.
     */
    var loadSuccess: Boolean = false
    private val pageSize = 20
    /**
     * This one list backs both the adapter and the pager, so rows the pager adds are the rows the
     * adapter shows.
     */
    val items: ArrayList<Pair<ItemType, Any>> = ArrayList()
    var pager: LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Any>>? = null
    lateinit var adapter: AppealAdapter
    var appealListBean: AppealListBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.o)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById(R.id.Lv)
        listView = findViewById(R.id.Wc)
        tipLayout = findViewById(R.id.so)
        tipText = findViewById(R.id.qo)
        emptyView = findViewById(R.id.P4)
        loadingView = findViewById(R.id.yd)
        titleBar.setMiddleTitle("申诉记录")
        var list: ArrayList<CommonTitleBarMenuItem> = ArrayList()
        list.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.setMenuItems(list)
        titleBar.setTitleBarMenuItemClickListener(MenuItemClickListener { index ->
            if (index == 0) {
                jumpActivity(PersonalOrderActivity::class.java, true);
            }
        })

        listView.setLoadingView(loadingView)
        adapter = AppealAdapter(this, items, this);
        listView.setAdapter(adapter)
        // The pager asks for later pages through loadPage, in pages of pageSize (20) rows.
        pager = LoadMoreHelper(listView, adapter, LoadMoreHelper.PageLoadListener { page -> loadPage(page) }, pageSize, items)

        loadPage(1)
    }

    override fun onMenuItemClicked(itemIndex: Int) {
        super.onMenuItemClicked(itemIndex)
        if (itemIndex == 0) {
            jumpActivity(PersonalOrderActivity::class.java, true);
        }
    }

    override fun deleteAppeal(position: Int) {
        // the list has a header row, so adapter positions are shifted by one
        val pos = position - 1
        // Example: a delete tapped at adapter position 3 reads dataList[2] and later removes that
        // same index.
        val pair = adapter.dataList[pos] as Pair<*, *>?
        val appealBean = pair!!.second as? AppealBean
        var params = HashMap<String, String>()
        // The appeal's id is the only parameter the delete request sends.
        params["id"] = appealBean!!.id
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "appeal_delete", object : NetRequestCallback(this) {
            override fun successCallBack(result: String) {
                super.successCallBack(result)
                // The row is removed only after the server reports success, and the list is not
                // fetched again afterwards.
                adapter.dataList.removeAt(pos)
                adapter.notifyDataSetChanged()
            }
        }, params)
    }

    override fun onResume() {
        super.onResume()
        // The first page is requested again each time the screen resumes, including the resume
        // that follows onCreate.
        loadPage(1)
    }

    fun loadPage(page: Int) {
        val params = HashMap<String, String>()
        params["page_index"] = page.toString()
        params["page_rows"] = pageSize.toString()

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "appeal_list", object : RequestCallback() {
            override fun requestFinish() {
                super.requestFinish()
                if (loadSuccess) {
                    // The empty view is attached only when the first page loads, so it appears
                    // only when the whole list is empty.
                    if (page == 1) {
                        listView.setEmptyView(emptyView)
                    }
                    val list = ArrayList<Pair<ItemType, Any>>()

                    // Each record is wrapped as an AppealItem pair so the adapter can tell it
                    // apart from other row types.
                    for (element in appealListBean!!.listdata!!) {
                        list.add(Pair(ItemType.AppealItem, element))
                    }
                    pager!!.onPageLoaded(page, list)
                } else {
                    // On failure the pager is told which page failed, and no rows are added.
                    pager!!.onPageLoadFailed(page)
                }
            }

            override fun successCallBack(result: String?) {
                super.successCallBack(result)
                loadSuccess = true
                // The parsed result is kept in a shared field so requestFinish can build rows from
                // it.
                appealListBean = Gson().fromJson(result, AppealListBean::class.java)
            }

            override fun downLoadFailure(error: String?) {
                super.downLoadFailure(error)
                loadSuccess = false
            }

        }, params)
    }
}
