/*
 * Shows one of two paged member-service logs, chosen by type, in an auto-load-more list. loadPage
 * posts page_index and page_rows; successCallBack parses the reply into response and loaded.
 * requestFinish runs after success or failure: it turns the list into typed items for
 * LoadMoreHelper and, for page 1, chooses between the reload frame and the empty view. The reload
 * button, refresh() and a refresh broadcast each reload page 1, and createView must run before
 * initData2 binds the adapter and the loader to the shared items list.
 */
package com.lordelix.kt.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.HttpHelper
import app.ui.ItemType
import app.ui.LoadMoreHelper
import app.ui.RequestCallback
import app.ui.TaoLiJinDetailAdapter
import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView
import com.lordelix.R
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseLazyLoadFragment
import com.lordelix.model.TaoLiJinExchangeDetailListBean
import com.google.gson.Gson
import com.lordelix.base.util.AppUtils

/**
 * 淘礼金兑换明细/分享赚钱明细
 */
class TaoLiJinDetailListFragment : BaseLazyLoadFragment() {
    /**
     * Type "1" selects the balance log and also sends id when it is non-empty; any other value
     * selects the share-bonus log.
     */
    @JvmField
    var type: String? = ""
    @JvmField
    var id: String? = ""
    var adapter: TaoLiJinDetailAdapter? = null
    private val pageRows = 10
    lateinit var rootView2: View
    lateinit var listView: AutoLoadMoreRecyclerView
    lateinit var loadingViews: LinearLayout
    lateinit var reloadFrame: RelativeLayout
    lateinit var emptyViews: LinearLayout
    lateinit var reloadBtn: TextView
    private var response: TaoLiJinExchangeDetailListBean? = null
    lateinit var receiver: MyReceiver
    var loaded = false
    /**
     * Shared by the adapter and LoadMoreHelper, which fills it as pages load.
     */
    val items: ArrayList<Pair<ItemType, Any>> = ArrayList()
    private var loader: LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, *>>? = null
    fun loadPage(page: Int) {
        val params: MutableMap<String, String> = HashMap()
        params["page_index"] = page.toString()
        params["page_rows"] = pageRows.toString()
        if (type == "1" && !TextUtils.isEmpty(id)) {
            params["id"] = id!!
        }
        val url: String = if (type == "1") {
            //淘礼金明细
            String.format("%staolijin_balance_log", Constant.getMemberServiceUrl())
        } else {
            //分享赚钱明细
            String.format("%staolijin_share_bonus_log", Constant.getMemberServiceUrl())
        }
        HttpHelper.post(activity, url, object : RequestCallback() {
            // Failure clears loaded, so requestFinish reports the page as failed.
            override fun requestFailure(error: String?) {
                super.requestFailure(error)
                loaded = false
            }

            // Depends on running after successCallBack or requestFailure, so that loaded and
            // response describe this request. For page 1, failure shows the reload frame and
            // success sets the empty view. Items are tagged with the item type that matches type,
            // and a null list gives an empty page.
            override fun requestFinish() {
                super.requestFinish()
                if (page == 1) {
                    if (!loaded){
                        reloadFrame.visibility = View.VISIBLE
                    }else{
                        listView.setEmptyView(emptyViews)
                        reloadFrame.visibility = View.GONE
                    }
                }
                if (loaded) {
                    val items = ArrayList<Pair<ItemType, Any?>>()
                    if (response!!.list != null) {
                        for ( bean in response!!.list) {
                            items.add(Pair(if (type == "1") ItemType.TaoLiJinBalanceLogItem else ItemType.TaoLiJinShareBonusItem, bean));
                        }
                    }
                    loader!!.onPageLoaded(page, items)
                } else {
                    loader!!.onPageLoadFailed(page)
                }
            }

            override fun successCallBack(result: String?) {
                super.successCallBack(result)
                // Gson returns null for null or empty input, and then loaded is cleared.
                response = Gson().fromJson(result, TaoLiJinExchangeDetailListBean::class.java)
                loaded = response != null
            }
        }, params)
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            //刷新第一页数据
            loadPage(1)
        }
    }

    /**
     * Arguments, when present, override type and id before the first load.
     */
    override fun initData2() {
        if (arguments != null) {
            type = requireArguments().getString("type")
            id = requireArguments().getString("id")
        }
        listView.setRefreshEnable(true)
        adapter = TaoLiJinDetailAdapter(requireActivity(), items)
        listView.setAdapter(adapter)
        // LoadMoreHelper calls back into loadPage with a page number and receives onPageLoaded or
        // onPageLoadFailed from requestFinish.
        loader = LoadMoreHelper(listView, adapter, LoadMoreHelper.PageLoadListener { page: Int -> loadPage(page) }, pageRows, items as ArrayList<Pair<ItemType, *>>?)
        loadPage(1)
        listView.setLoadingView(loadingViews)
    }

    /**
     * Binds the views and registers the refresh receiver through AppUtils.registerNotExported;
     * both must exist before initData2 and onDestroy use them.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView2 = inflater.inflate(R.layout.u1, container, false)
        listView = rootView2.findViewById(R.id.Wc)
        loadingViews = rootView2.findViewById(R.id.yd)
        reloadFrame = rootView2.findViewById(R.id.so)
        emptyViews = rootView2.findViewById(R.id.P4)
        reloadBtn = rootView2.findViewById(R.id.qo)
        /*Refresh*/
        receiver = MyReceiver()
        val filter = IntentFilter()
        filter.addAction("com.lordelix.action.ACTION_TAOLIJIN_EXCHANG_DETAIL_REFRESH")
        activity?.let { AppUtils.registerNotExported(it, receiver, filter) }
        // Retry reloads page 1 and swaps the reload frame for the loading views.
        reloadBtn.setOnClickListener { v: View? ->
            loadPage(1)
            reloadFrame.visibility = View.GONE
            loadingViews.visibility = View.VISIBLE
        }
        return rootView2
    }

    /**
     *刷新数据
     */
    fun refresh() {
        loadPage(1)
    }

    /**
     * Unregisters the receiver that createView registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(receiver)
    }

    /**
     * A null id is left out of the bundle, so getString returns null for it in initData2.
     */
    companion object {
        /**
         * @param type 1：淘礼金兑换明细   2：分享赚钱明细
         * @param id   发放记录id
         */
        @JvmStatic
        fun newInstance(type: String, id: String?): TaoLiJinDetailListFragment {
            val fragment = TaoLiJinDetailListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            if (id != null) {
                bundle.putString("id", id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
