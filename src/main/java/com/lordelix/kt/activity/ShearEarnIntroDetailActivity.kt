/*
 * Fetches a detail description from the public service and renders it as an image followed by a
 * numbered list of text rows. onCreate binds the title bar, image and row container and adds one
 * menu item that opens the personal order screen. It calls loadData only after that, because the
 * response callback renders into those views. loadData posts the request, parses the JSON reply
 * with Gson and passes the bean to showDetail, which appends one horizontal row per content entry.
 */
package com.lordelix.kt.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ImageLoader3
import app.ui.StatusBarUtil
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.newversion.model.ShareEarnIntroDetailBean
import com.google.gson.Gson
import app.ui.DensityUtil
import app.ui.HttpHelper
import app.ui.NetRequestCallback

class ShearEarnIntroDetailActivity:NetBaseAppCompatActivity() {
    private lateinit var titleBar:CommonTitleBar
    private lateinit var pic:ImageView
    private lateinit var detailFrame:LinearLayout

    fun showDetail(bean:ShareEarnIntroDetailBean){
        ImageLoader3().displayImage(pic,bean.pic)
        // The response must carry a content list, and the non-null assertion throws if it is
        // missing. An empty list adds no rows.
        val content=bean.content!!
        val size=content.size
        for (i in 0 until size){
            val frame=LinearLayout(this)
            frame.layoutParams= LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val indexView=TextView(this)
            // The number column has a fixed 30dp width, so every entry's text starts at the same
            // indent whatever its number.
            indexView.layoutParams=LinearLayout.LayoutParams(
                DensityUtil.dipToPx(this,30f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Numbering is 1-based, so the entry at i = 0 is shown as "1.".
            val index=i+1
            indexView.text = "$index."
            indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
            indexView.setTextColor(indexView.resources.getColor(R.color.l))
            frame.addView(indexView)

            val contentParams=LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val contentView=TextView(this)
            contentView.layoutParams=contentParams
            contentView.text=content[i]
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
            contentView.setTextColor(contentView.resources.getColor(R.color.l))
            frame.addView(contentView)
            detailFrame.addView(frame)
        }
    }

    fun loadData(){
        // The request carries no parameters, hence the trailing null.
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "share_channel_explain", object : NetRequestCallback(this) {
            override fun successCallBack(respString: String?) {
                super.successCallBack(respString)
                val bean=Gson().fromJson(respString,ShareEarnIntroDetailBean::class.java)
                // Gson returns null for a null response body, so nothing is rendered in that case.
                if (bean!=null){
                    showDetail(bean)
                }
            }
        }, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.F)
        StatusBarUtil.applyTransparentStatusBar(this)

        titleBar=findViewById(R.id.Lv)
        pic=findViewById(R.id.Pk)
        detailFrame=findViewById(R.id.v4)
        val items = ArrayList<CommonTitleBarMenuItem>()
        items.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.setMenuItems(items)
        // Only one menu item is added above, so index 0 is the only case handled.
        titleBar.setTitleBarMenuItemClickListener { index ->
            when(index){
                0->jumpActivity(PersonalOrderActivity::class.java,true)
            }
        }

        loadData()
    }
}
