/*
 * Shows one review record fetched by id: its add time, reply title and content, picture and an
 * optional action button. onCreate reads the id from the intent, starts loadData and wires the
 * clicks. The parsed response is kept in detail, which bindDetailViews renders and both click
 * handlers read, so clicks before the response arrives do nothing.
 */
package com.lordelix.newversion.activity.personalcenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.newversion.activity.ImageShowActivity
import com.lordelix.newversion.model.presonalcenter.AppEvaluateDetailBean
import com.google.gson.Gson
import app.ui.HotPicJumper
import app.ui.HttpHelper
import app.ui.ImageLoader3
import app.ui.NetRequestCallback
import app.ui.StatusBarUtil

class AppEvaluateDetailActivity : NetBaseAppCompatActivity() {

    var id: String? = null

    private lateinit var createTimeView: TextView
    private lateinit var replyTimeView: TextView
    private lateinit var replyContentView: TextView
    private lateinit var buttonView: TextView
    private lateinit var picView: ImageView

    var detail: AppEvaluateDetailBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m)
        StatusBarUtil.applyTransparentStatusBar(this)

        createTimeView = findViewById(R.id.N3)
        replyTimeView = findViewById(R.id.Co)
        replyContentView = findViewById(R.id.zo)
        buttonView = findViewById(R.id.I0)
        picView = findViewById(R.id.Pk)

        // A missing extra becomes an empty string, so the id!! in loadData does not throw and the
        // request is still sent.
        id = intent.getStringExtra("id") ?: ""
        loadData()


        findViewById<View>(R.id.dg).setOnClickListener { onBackClick(it) }
        buttonView.setOnClickListener { onActionClick(it) }
        picView.setOnClickListener { onImageClick(it) }
    }

    fun onBackClick(v: View?) {
        onBackPressed()
    }

    fun onActionClick(v: View?) {

        // Runs the server-supplied action when there is one, then closes this screen in either
        // case.
        detail?.let {
            if (detail!!.button_action != null) {
                HotPicJumper.jumpWithDefaults(this, detail!!.button_action)
            }
            onBackPressed()
        }
    }

    fun onImageClick(v: View?) {
        detail?.let {
            val args = Bundle()
            // The picture URL is handed to the full-screen viewer under the key url.
            args.putString("url", detail!!.pic)
            jumpActivity(ImageShowActivity::class.java, args, false)
        }
    }

    fun bindDetailViews() {
        detail?.let {
            // Each text view is hidden when its field is empty, so no blank rows are left.
            createTimeView.visibility =
                if (TextUtils.isEmpty(it.add_time)) View.GONE else View.VISIBLE
            createTimeView.text = it.add_time

            replyTimeView.visibility =
                if (TextUtils.isEmpty(it.reply_title)) View.GONE else View.VISIBLE
            replyTimeView.text = it.reply_title

            replyContentView.visibility =
                if (TextUtils.isEmpty(it.reply_content)) View.GONE else View.VISIBLE
            replyContentView.text = it.reply_content

            // The picture is loaded whether or not pic is empty.
            ImageLoader3().displayImage(picView, it.pic)

            // The button is shown only when the record carries an action.
            buttonView.visibility = if (it.button_action == null) View.GONE else View.VISIBLE
            // The label falls back to the default text both when the action is null and when its
            // title is null.
            val buttonName = it.button_action?.let {
                it.title ?: "重新评价"
            } ?: "重新评价"
            buttonView.text = buttonName
        }
    }

    fun loadData() {
        val params = HashMap<String, String>()
        params["id"] = id!!
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "appraise_show", object: NetRequestCallback(this) {
            override fun successCallBack(response: String?) {
                super.successCallBack(response)
                // Gson maps the whole response body onto AppEvaluateDetailBean, then the views are
                // filled from it.
                detail = Gson().fromJson(response, AppEvaluateDetailBean::class.java)
                bindDetailViews()
            }
        }, params)
    }
}
