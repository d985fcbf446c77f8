/*
 * Shows a paged list of goods for one type id, passed in through the fragment arguments, and tells
 * the host activity when the first page finishes. The host must implement RefreshListener, or
 * onAttach throws. createView binds the views, and initData2 then builds an adapter and a
 * LoadMoreHelper that share the items list before requesting page 1. loadPage posts to the
 * taolijin_list endpoint. Its success or failure callback sets bean and loaded, which
 * requestFinish then reads to update the first-page views and hand rows or a failure to the
 * loader.
 */
package com.lordelix.kt.fragment

import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView
import com.lordelix.R
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseLazyLoadFragment
import com.lordelix.model.TaoLiJinGoodsListBean
import com.lordelix.model.TwinCellsBean
import com.lordelix.model.TwinCellsListBean
import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import app.ui.HttpHelper
import app.ui.ItemType
import app.ui.RequestCallback
import app.ui.LoadMoreHelper
import app.ui.TaoLiJinGoodsAdapter

/**
 * 陶礼金 - 商品列表 - 根据ID获取
 */
class TaoLiJinGoodsListFragment : BaseLazyLoadFragment() {
    private var adapter : TaoLiJinGoodsAdapter? = null
    /**
     * Shared by the adapter and the LoadMoreHelper, so rows the loader adds appear in the adapter.
     */
    private val items = ArrayList<Pair<ItemType, Any>>()
    private var loader : LoadMoreHelper<AutoLoadMoreRecyclerView,  Pair<ItemType, Any>>? = null
    /**
     * The loader is given 10 as its page size, while each request sends page_rows as 2 * 10 =
     * "20".
     */
    private val pageSize = 10

    private var bean : TaoLiJinGoodsListBean? = null
    /**
     * Written by the success and failure callbacks and read in requestFinish, so those callbacks
     * must run first.
     */
    private  var   loaded  :  Boolean  =  false

    private  lateinit  var  listView :  AutoLoadMoreRecyclerView
    private  lateinit  var  loadingViews: LinearLayout
    private  lateinit  var  emptyViews :  LinearLayout
    private  lateinit  var  reloadFrame:  RelativeLayout
    private  lateinit  var  reloadBtn :  TextView

    /**
     * Replaced by the "type" argument in initData2; loadPage and requestFinish dereference it with
     * !!, so it must not be null by then.
     */
    private var  typeId : String? = ""

    private lateinit var rootView : View

    companion object{
        @JvmStatic
        fun newInstance(type : String) : TaoLiJinGoodsListFragment {
            val fragment = TaoLiJinGoodsListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    fun reload(){
        loadPage(1)
    }

    /**
     * Pages start at 1, and only page 1 updates the reload frame, the empty view and the host. For
     * example, page 3 sends page_index "3".
     */
    fun  loadPage(page :  Int)  {
        val  map  =  HashMap<String, String>()
        map["type_id"] = typeId!!
        map["page_index"] = page.toString() + ""
        map["page_rows"] = (2 * pageSize).toString() + ""

        HttpHelper.post(activity, Constant.getMemberServiceUrl() + "taolijin_list", object : RequestCallback() {
            override fun successCallBack(result: String?) {
                super.successCallBack(result)
                bean = Gson().fromJson(result, TaoLiJinGoodsListBean::class.java)
                // Reset first so that a parse returning null counts as a failure.
                loaded = false
                if(bean != null){
                    loaded = true
                }
            }

            override fun requestFailure(error: String?) {
                super.requestFailure(error)
                loaded = false
            }

            override fun requestFinish() {
                super.requestFinish()
                // On the first page, a failure shows the reload frame; a success sets the empty
                // view and hides the frame. The host is notified in both cases.
                if(page == 1){
                    if(loaded != true){
                        reloadFrame.visibility  =  View.VISIBLE
                    }else{
                        listView.setEmptyView(emptyViews)
                        reloadFrame.visibility  =  View.GONE
                    }
                    notifyRefreshFinish(typeId!!)
                }

                if(loaded){
                    val list: ArrayList<Pair<ItemType, Any>> = arrayListOf()
                    // Each converted cell is wrapped as a TaoLiJinGoodsItem pair; a null
                    // conversion hands an empty list to the loader.
                    val itemList = TwinCellsListBean<com.lordelix.model.TaoLiJinGoodsBean>().changeToTwinCellsList(bean!!.list)
                    if (itemList != null) {
                        for (item in itemList) {
                            list.add(Pair(ItemType.TaoLiJinGoodsItem, item))
                        }
                    }
                    loader!!.onPageLoaded(page, list)
                }else{
                    // The loader is told the page failed, so it can react to that page.
                    loader!!.onPageLoadFailed(page)
                }
            }
        },map)
    }

    /**
     * Does nothing after onDetach, because the listener is cleared there.
     */
    fun  notifyRefreshFinish(type :  String)  {
        if(listener!=null){
            listener!!.onRefreshFinish(type)
        }
    }

    /**
     * Uses the lateinit views, so it must run after createView has assigned them.
     */
    override  fun  initData2()  {
        val  arg  =  arguments
        if(arg != null){
            typeId  =  arg.getString("type")
        }

        // Pull-to-refresh is off, so page 1 is only reloaded through reloadBtn or reload().
        listView.setRefreshEnable(false)

        adapter = TaoLiJinGoodsAdapter(requireActivity(),items)
        listView.setAdapter(adapter)
        // The loader calls back into loadPage with the page number it needs next.
        loader = LoadMoreHelper<AutoLoadMoreRecyclerView,  Pair<ItemType, Any>>(
                listView,adapter,
                { page :  Int -> loadPage(page) }, pageSize,
                items
        )

        loadPage(1)
    listView.setLoadingView(loadingViews)
    }

    override  fun  createView(inflater :  LayoutInflater,  container :  ViewGroup?, savedInstanceState :  Bundle?): View {
        rootView  =  inflater.inflate(R.layout.v1,  container,  false)

        listView  =  rootView.findViewById(R.id.Wc)
        loadingViews  =  rootView.findViewById(R.id.yd)
        reloadFrame  =  rootView.findViewById(R.id.so)
        emptyViews  =  rootView.findViewById(R.id.P4)
        reloadBtn  =  rootView.findViewById(R.id.qo)

        // Requests page 1 again, hides the reload frame and shows the loading views until the
        // callbacks settle.
        reloadBtn.setOnClickListener {
            loadPage(1)
            reloadFrame.visibility  =  View.GONE
            loadingViews.visibility  =  View.VISIBLE
        }

        return rootView
    }

    private  var  listener:  RefreshListener?  =  null

    override  fun  onAttach(context :  Context)  {
        super.onAttach(context)
        if (context !is RefreshListener) {
            throw  RuntimeException(context.toString()  +  "  must implement OnRefreshFinishiListener")
        }
        this.listener  =  context
    }

    override  fun  onDetach()  {
        super.onDetach()
        listener  =  null
    }

    /**
     * Implemented by the host; it receives the type id once page 1 finishes, whether or not the
     * request succeeded.
     */
    interface RefreshListener{

        fun onRefreshFinish(from: String)
    }
}
