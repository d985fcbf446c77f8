/*
 * Shows one appeal record: its order details, review notes, status and proof image. onCreate reads
 * the id from the intent, sets up a title bar with a single menu item and starts loadData. The
 * response is parsed into AppealDetailBean and showDetail fills every view from its info part and
 * stores the image URL. A tap on the image opens that URL full screen, and the menu item opens the
 * order list.
 */
package com.lordelix.newversion.activity.personalcenter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.newversion.activity.ImageShowActivity
import com.lordelix.newversion.model.presonalcenter.AppealDetailBean
import com.google.gson.Gson
import app.ui.HttpHelper
import app.ui.ImageLoader3
import app.ui.NetRequestCallback
import app.ui.StatusBarUtil

class AppealDetailActivity : NetBaseAppCompatActivity() {

    lateinit var id: String
    private lateinit var picUrl: String

    private lateinit var titleBar: CommonTitleBar
    private lateinit var createTimeView: TextView
    private lateinit var shopNameView: TextView
    private lateinit var orderNumberView: TextView
    private lateinit var orderTimeView: TextView
    private lateinit var moneyView: TextView
    private lateinit var noteView: TextView
    private lateinit var picView: ImageView
    private lateinit var statusView: TextView
    private lateinit var responseTimeView: TextView
    private lateinit var responseContentView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.k)
        StatusBarUtil.applyTransparentStatusBar(this)

        titleBar = findViewById(R.id.Lv)
        createTimeView = findViewById(R.id.N3)
        shopNameView = findViewById(R.id.Ns)
        orderNumberView = findViewById(R.id.Ij)
        orderTimeView = findViewById(R.id.Sj)
        moneyView = findViewById(R.id.Me)
        noteView = findViewById(R.id.ti)
        picView = findViewById(R.id.Pk)
        statusView = findViewById(R.id.Dt)
        responseTimeView = findViewById(R.id.Jo)
        responseContentView = findViewById(R.id.Io)

        picView.setOnClickListener { onPicClick(it) }

        // The string template turns a missing extra into the text "null", so id is never null and
        // the request is sent with that text.
        id = "${intent.getStringExtra("id")}"

        titleBar.setMiddleTitle("申诉详情")
        val items = ArrayList<CommonTitleBarMenuItem>()
        // The single menu item sits at index 0, which onMenuItemClick checks for.
        items.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.setMenuItems(items)
        titleBar.setTitleBarMenuItemClickListener { onMenuItemClick(it) }

        loadData()
    }

    // 点击上传的凭证图片，查看大图
    fun onPicClick(v: View?) {
        // picUrl is set only by showDetail after the response arrives; until then the tap is
        // ignored, since reading an unset lateinit would throw.
        if (!::picUrl.isInitialized) return
        val args = Bundle()
        args.putString("url", picUrl)
        jumpActivity(ImageShowActivity::class.java, args, false)
    }

    // 右上角菜单点击，第一项进入订单页面
    fun onMenuItemClick(index: Int) {
        if (index == 0) {
            jumpActivity(PersonalOrderActivity::class.java, true)
        }
    }

    fun showDetail(bean: AppealDetailBean) {
        // Every field comes from bean.info; the server's display strings are shown as they are,
        // with no formatting here.
        createTimeView.text = bean.info.add_time_dis
        shopNameView.text = bean.info.title
        orderNumberView.text = bean.info.order_number
        orderTimeView.text = bean.info.order_time
        moneyView.text = bean.info.order_amount
        noteView.text = bean.info.check_notes
        statusView.text = bean.info.status_dis
        responseTimeView.text = bean.info.check_time_dis
        responseContentView.text = bean.info.check_notes

        ImageLoader3().displayImage(picView, bean.info.img)
        // Kept after display so onPicClick opens the same image at full size.
        picUrl = bean.info.img
    }

    fun loadData() {
        val params = HashMap<String, String>()
        params["id"] = id
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "appeal_detail", object :
            NetRequestCallback(this) {
            override fun successCallBack(response: String?) {
                super.successCallBack(response)
                // Gson maps the whole response body onto AppealDetailBean before showDetail fills
                // the views.
                val result = Gson().fromJson(response, AppealDetailBean::class.java)
                showDetail(result!!)
            }

        }, params)
    }
}
