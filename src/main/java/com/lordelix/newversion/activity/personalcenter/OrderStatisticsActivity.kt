/*
 * Lets the user choose a date range, an order type, an order status and optionally a shop, then
 * posts the filters to the "order_stat" service and lists the returned rows. Each picker callback
 * and the shop dropdown write into shared fields, which queryOrderStats reads when search is
 * tapped. Typing in the shop box calls the "shop_list" service and shows a dropdown; choosing an
 * entry fills shopId and shopName. onCreate must build the option lists from intent extras before
 * either option picker is opened.
 */
package com.lordelix.newversion.activity.personalcenter

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.model.KeyValueBean4SinglePicker
import com.lordelix.base.model.YearMonthDayBean
import com.lordelix.base.util.DialogHelper
import com.lordelix.model.mallRebate.ShopListBean
import com.lordelix.model.personalCenter.OrderDateBean
import com.lordelix.newversion.model.presonalcenter.OrderStatisticsKeyValueBean
import com.lordelix.newversion.model.presonalcenter.TextDoubleValueBean
import com.google.gson.Gson

import app.ui.DensityUtil
import app.ui.HttpHelper
import app.ui.ItemType
import app.ui.KeyValueListAdapter
import app.ui.NetRequestCallback
import app.ui.OrderStatisticsAdapter
import app.ui.StatusBarUtil

class OrderStatisticsActivity : NetBaseAppCompatActivity() {


    lateinit var startTime: TextView
    lateinit var endTime: TextView
    lateinit var shopNameInput: EditText
    lateinit var resultListView: RecyclerView
    lateinit var orderType: TextView
    lateinit var resultFrame: LinearLayout
    lateinit var orderStatus: TextView
    lateinit var emptyView: TextView

    lateinit var adapter: OrderStatisticsAdapter

    var popupWindow: PopupWindow? = null

    /**
     * Set by showDatePicker before the dialog opens and read in onDatePicked to decide which of
     * the two dates receives the picked value.
     */
    var isPickingStartTime = true

    /**
     * Seeded from intent extras; queryOrderStats will not post while either date is empty.
     */
    var startDate = ""
    var endDate = ""

    val orderTypeOptions = arrayListOf<KeyValueBean4SinglePicker>()
    val orderStatusOptions = arrayListOf<KeyValueBean4SinglePicker>()

    /**
     * Empty means nothing picked; only orderStatusId is sent by queryOrderStats, and only when
     * non-empty.
     */
    var orderTypeId = ""
    var orderStatusId = ""

    /**
     * The adapter holds this same list, so queryOrderStats refills it in place and then notifies
     * the adapter instead of replacing it.
     */
    val resultItems = arrayListOf<Pair<ItemType, Any>>()

    //店铺ID
    var shopId = ""
    /**
     * Holds the last searched text or the picked shop name; searchShops compares against it to
     * skip repeat requests, while shopId is only filled by picking from the dropdown.
     */
    var shopName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so they are already in place when the base class's onCreate
        // runs.
        showTaobaoOrJdBackDialog = false
        needCheckClipBoardContent = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cv)
        StatusBarUtil.applyTransparentStatusBar(this)
        startTime = findViewById(R.id.zt)
        endTime = findViewById(R.id.S4)
        shopNameInput = findViewById(R.id.Qs)
        resultListView = findViewById(R.id.No)
        orderType = findViewById(R.id.Tj)
        resultFrame = findViewById(R.id.Mo)
        orderStatus = findViewById(R.id.Pj)
        emptyView = findViewById(R.id.O4)

        // Both extras are required, because casting a missing extra throws here.
        val typeList = intent.getSerializableExtra("typeList") as ArrayList<OrderDateBean>
        val statusList = intent.getSerializableExtra("statusList") as ArrayList<OrderDateBean>
        // Each entry becomes a picker option, with its id as key and its value as the shown label.
        for (typeBean in typeList) {
            val bean = KeyValueBean4SinglePicker()
            bean.key = typeBean.id
            bean.value = typeBean.value
            orderTypeOptions.add(bean)
        }

        for (statusBean in statusList) {
            val bean = KeyValueBean4SinglePicker()
            bean.key = statusBean.id
            bean.value = statusBean.value
            orderStatusOptions.add(bean)
        }
        startDate = intent.getStringExtra("startTime").toString()
        startTime.text = startDate
        endDate = intent.getStringExtra("endTime").toString()
        endTime.text = endDate

        shopNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Non-empty text starts a shop search and empty text drops the selection. setText in
            // onShopItemClick also lands here, but searchShops then finds the name unchanged and
            // sends no request.
            override fun afterTextChanged(s: Editable?) {
                if (shopNameInput.text.toString().isNotEmpty()) {
                    searchShops(shopNameInput.text.toString())
                } else {
                    shopName = ""
                    shopId = ""
                }
            }
        })
        shopNameInput.setOnKeyListener { v, keyCode, event ->
            onShopInputKey(v, keyCode, event)
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        resultListView.layoutManager = layoutManager
        adapter = OrderStatisticsAdapter(this, resultItems)
        resultListView.adapter = adapter
        // Each control forwards its click to a one-line handler below.
        findViewById<View>(R.id.dg).setOnClickListener {
            onBackClick(it)
        }
        findViewById<View>(R.id.zt).setOnClickListener {
            onStartTimeClick(it)
        }
        findViewById<View>(R.id.S4).setOnClickListener {
            onEndTimeClick(it)
        }
        findViewById<View>(R.id.Uj).setOnClickListener {
            onOrderTypeClick(it)
        }
        findViewById<View>(R.id.Qj).setOnClickListener {
            onOrderStatusClick(it)
        }
        findViewById<View>(R.id.Bt).setOnClickListener {
            onSearchClick(it)
        }

    }

    // The delete key clears the whole shop selection and consumes the event
    fun onShopInputKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            shopNameInput.setText("")
            shopName = ""
            shopId = ""
            return true
        }
        return false
    }

    fun onBackClick(v: View) {
        onBackPressed()
    }

    fun onStartTimeClick(v: View) {
        showDatePicker(true)
    }

    fun onEndTimeClick(v: View) {
        showDatePicker(false)
    }


    fun onOrderTypeClick(v: View) {
        showOrderTypePicker()
    }


    fun onOrderStatusClick(v: View) {
        showOrderStatusPicker()
    }

    fun onSearchClick(v: View) {
        queryOrderStats()
    }

    private fun onOrderStatusPicked(picked: Any) {
        val data = picked as KeyValueBean4SinglePicker
        orderStatus.text = data.value
        orderStatusId = data.key
    }

    private fun onOrderTypePicked(picked: Any) {
        val data = picked as KeyValueBean4SinglePicker
        orderType.text = data.value
        orderTypeId = data.key
    }

    /**
     * shopName is set before setText so that the text watcher sees an unchanged name and does not
     * search again for the shop just picked.
     */
    private fun onShopItemClick(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
        val item = parent.getItemAtPosition(pos) as OrderStatisticsKeyValueBean
        shopName = item.value
        shopId = item.key
        shopNameInput.setText(item.value)
        shopNameInput.setSelection(item.value.length)
        // Dismisses only a popup that is still showing, which makes a repeat tap harmless.
        popupWindow?.takeIf {
            it.isShowing
        }?.dismiss()
    }


    private fun onDatePicked(o: Any) {
        val bean = o as YearMonthDayBean
        // Joins year, month and day with hyphens, and this string is sent unchanged as start_date
        // or end_date.
        val date = "${bean.year}-${bean.month}-${bean.day}"
        if (isPickingStartTime) {
            startTime.text = date
            startDate = date
        } else {
            endTime.text = date
            endDate = date
        }
    }

    private fun searchShops(name: String) {
        // Skips the request when the text equals shopName. It also clears shopId, so a name that
        // is typed but not picked is sent only as shop_name.
        if (shopName != name) {
            shopId = ""
            shopName = name
            val params = HashMap<String, String>()
            params["keywords"] = name
            // Asks for the first page of at most five matching shops.
            params["page_rows"] = "5"
            params["page_index"] = "1"
            params["from"] = "order"
            HttpHelper.post(this@OrderStatisticsActivity, Constant.getPublicServiceUrl() + "shop_list", object : NetRequestCallback(this) {
                override fun successCallBack(json: String?) {
                    super.successCallBack(json)
                    val bean = Gson().fromJson(json, ShopListBean::class.java)
                    // The dropdown opens only for a parsed response with a non-empty list; a null
                    // body or an empty list leaves the screen unchanged.
                    bean?.takeIf {
                        it.listdata != null
                    }?.takeIf {
                        it.listdata!!.size > 0
                    }?.run {
                        val shopList = ArrayList<OrderStatisticsKeyValueBean>()
                        for (item in listdata!!) {
                            val simpleItem = OrderStatisticsKeyValueBean()
                            simpleItem.key = item.shop_id
                            simpleItem.value = item.shop_name
                            shopList.add(simpleItem)
                        }
                        showShopPopup(shopList)
                    }
                }
            }, params)
        }
    }

    private fun showOrderStatusPicker() {
        // Opens a single-choice dialog over the options built in onCreate, and the choice is
        // handed to onOrderStatusPicked.
        orderStatusOptions?.let {
            DialogHelper.showSinglePicker(this, "订单状态", null, it) { picked ->
                onOrderStatusPicked(picked)
            }
        }
    }

    private fun showOrderTypePicker() {
        orderTypeOptions?.let {
            DialogHelper.showSinglePicker(this, "订单类型", null, it) { picked ->
                onOrderTypePicked(picked)
            }
        }
    }

    private fun showShopPopup(dataset: ArrayList<OrderStatisticsKeyValueBean>) {
        // The list is sized to the shop input's width, and so is the popup below, so the dropdown
        // lines up with the field.
        val layout = layoutInflater.inflate(R.layout.P3, null)!!
        val listView = layout.findViewById<ListView>(R.id.Wc)
        val listParams = (listView.layoutParams as LinearLayout.LayoutParams).apply {
            width = shopNameInput.width
        }
        listView.layoutParams = listParams
        listView.adapter = KeyValueListAdapter(this, dataset)
        listView.setOnItemClickListener { parent, view, position, id ->
            onShopItemClick(parent, view, position, id)
        }
        // The popup takes focus and closes on an outside touch, which on PopupWindow relies on a
        // background drawable being set. INPUT_METHOD_NEEDED keeps the keyboard usable while it is
        // open.
        val pw = PopupWindow(layout, shopNameInput.width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(BitmapDrawable())
            update()
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = true
        }
        popupWindow = pw
        // bottom minus height is the input's top, so the y offset is top/2 plus 2dp. For example,
        // a top of 40px at density 2 gives 20 + 4 = 24px, and x is shifted 10dp to the left.
        pw.showAsDropDown(shopNameInput, -DensityUtil.dipToPx(this, 10F), (shopNameInput.bottom - shopNameInput.height) / 2 + DensityUtil.dipToPx(this, 2F))
    }

    private fun showDatePicker(isPickingStartTime: Boolean) {
        this.isPickingStartTime = isPickingStartTime
        DialogHelper.showDatePicker(this, if (isPickingStartTime) "起始时间" else "结束时间") {
            onDatePicked(it)
        }
    }

    private fun queryOrderStats() {
        // The start date is checked first, so with both dates missing only the start-date message
        // is shown.
        if (startDate.isEmpty()) {
            show("请设置起始日期")
            return
        }
        if (endDate.isEmpty()) {
            show("请设置结束日期")
            return
        }
        val params = HashMap<String, String>()
        // Order status, shop id and shop name are added only when set, while both dates are always
        // sent.
        if (orderStatusId.isNotEmpty()) {
            params["order_status"] = orderStatusId
        }
        params["start_date"] = startDate
        params["end_date"] = endDate
        if (shopId.isNotEmpty()) {
            params["shop_id"] = shopId
        }
        if (shopName.isNotEmpty()) {
            params["shop_name"] = shopName
        }
        HttpHelper.post(this@OrderStatisticsActivity, Constant.getMemberServiceUrl() + "order_stat", object : NetRequestCallback(this) {
            override fun successCallBack(json: String?) {
                super.successCallBack(json)
                // The TypeToken subclass keeps the generic element type, so Gson builds
                // TextDoubleValueBean objects rather than untyped maps.
                val type = OrderStatisticsListType().type
                val statDataset = Gson().fromJson<ArrayList<TextDoubleValueBean>>(json, type)
                resultFrame.visibility = View.VISIBLE
                // Cleared even when parsing yields null, so rows from an earlier query never
                // remain.
                resultItems.clear()
                statDataset?.let {
                    var i = 0
                    for (item in statDataset) {
                        // Gives each row its position and marks only the final one. With three
                        // rows the indexes are 0, 1 and 2, and only index 2 has isLast set to
                        // true.
                        item.index = i
                        item.isLast = i == statDataset.size - 1
                        resultItems.add(Pair(ItemType.OrderStatisticsDataItemView, item))
                        i += 1
                    }
                }
                adapter?.notifyDataSetChanged()
                // The empty view is shown when the query returned no rows and hidden otherwise.
                emptyView.visibility = if (resultItems.size == 0) View.VISIBLE else View.GONE
            }
        }, params)
    }
}
