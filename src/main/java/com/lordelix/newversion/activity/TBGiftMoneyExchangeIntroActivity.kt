/*
 * Shows the intro page for the gift-money exchange. The web view is set up through HtmlLoader, and
 * then loadData posts to tlj_notice with no parameters and loads the response string as a URL. The
 * menu item opens the order list, and the bottom button opens TBGiftMoneyExchangeActivity and then
 * leaves the intro.
 */
package com.lordelix.newversion.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.ui.HtmlLoader
import app.ui.HttpHelper
import app.ui.JsonCallback
import app.ui.StatusBarUtil
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem

class TBGiftMoneyExchangeIntroActivity : NetBaseAppCompatActivity() {
    lateinit var titleBar: CommonTitleBar
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.V)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById(R.id.Lv)
        webView = findViewById(R.id.xy)
        titleBar.setBGColor(android.R.color.white)
        titleBar.setMiddleTitleTextColor(R.color.l)
        // The view is set up before loadData is called, so the page arrives in an already
        // configured web view.
        HtmlLoader.configure(webView, null, this)
        run {
            val menuItems = ArrayList<CommonTitleBarMenuItem>()
            menuItems.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
            titleBar.setMenuItems(menuItems)
        }
        titleBar.setTitleBarMenuItemClickListener { position: Int ->
            if (position == 0) {
                jumpActivity(PersonalOrderActivity::class.java, true)
            }
        }
        loadData()
        findViewById<View>(R.id.I0)
            .setOnClickListener(View.OnClickListener {
                jumpActivity(TBGiftMoneyExchangeActivity::class.java, true)
                // Calls onBackPressed right after starting the exchange screen, to leave the
                // intro.
                onBackPressed()
            })

    }
    fun loadData() {
        HttpHelper.post(this,
            Constant.getPublicServiceUrl() + "tlj_notice",
            object : JsonCallback(this@TBGiftMoneyExchangeIntroActivity) {
                override fun successCallBack(response: String?) {
                    super.successCallBack(response)
                    // The whole response body is used as the URL, not parsed as JSON; a null body
                    // leaves the web view empty.
                    if (response != null) this@TBGiftMoneyExchangeIntroActivity.webView.loadUrl(response)
                }
            },
            null)
    }
}
