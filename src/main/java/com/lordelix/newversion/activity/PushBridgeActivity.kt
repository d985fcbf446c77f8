/*
 * Reads a HotPic, a link type and an id from the launching intent. After a short delay it passes
 * either the given HotPic, or one rebuilt from the link type and id, to
 * HotPicJumper.jumpWithDefaults and then finishes itself. With neither a HotPic nor a link type it
 * shows a toast and closes at once.
 */
package com.lordelix.newversion.activity

import android.os.Bundle
import android.widget.ImageView
import app.ui.HotPicJumper
import app.ui.ToastUtil
import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.model.HotPic

/**
 * 推送中转页，根据传入的数据判断跳转的目标页面
 */
class PushBridgeActivity : NetBaseAppCompatActivity() {
    var hotPic: HotPic? = null
    var linkType: String? = null
    var id: String? = null
    var imageView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dp)
        imageView = findViewById(R.id.Pk)
        // The cast is to HotPic?, so a missing extra gives null and sends control into the
        // fallback branch below.
        hotPic = intent.getSerializableExtra("hotpic") as HotPic?
        linkType = intent.getStringExtra("link_type")
        id = intent.getStringExtra("id")
        // "id" takes priority and "about_id" is read only when "id" is absent, so both may leave
        // id null.
        if (id == null) {
            id = intent.getStringExtra("about_id")
        }
        //容错,hotPic为空,但是linkType和id有值的情况
        if (hotPic == null) {
            if (linkType == null) {
                ToastUtil.showToast(resources.getString(R.string.A0))
                finish()
            } else {
                val bean = HotPic()
                bean.link_type = linkType
                bean.about_id = id
                // The jump is posted on the image view, so it runs after onCreate returns; this
                // rebuilt-bean path waits 500 ms, half the 1000 ms of the normal path below.
                imageView!!.postDelayed({
                    HotPicJumper.jumpWithDefaults(this@PushBridgeActivity, bean)
                    finish()
                }, 500)
            }
        } else {
            imageView!!.postDelayed({
                HotPicJumper.jumpWithDefaults(this@PushBridgeActivity, hotPic)
                finish()
            }, 1000)
        }
    }

    // 屏蔽返回键，等待跳转完成
    override fun onBackPressed() {

    }


}
