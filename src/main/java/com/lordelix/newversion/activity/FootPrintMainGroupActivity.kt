/*
 * Hosts two web pages inside one screen as embedded child activities and switches between them
 * with two tab labels. onCreate reads the footprint URL from the system config, closes the screen
 * after a toast when it is empty, and otherwise shows that page at once. Tab clicks rebuild the
 * embedded page through showActivity and recolor the tabs. showActivity clears the container,
 * starts the child through the local activity manager, and adds the child's window view in its
 * place.
 */
package com.lordelix.newversion.activity

import android.app.Activity
import android.app.ActivityGroup
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ConfigManager
import app.ui.StatusBarUtil
import app.ui.ToastUtil
import app.ui.UrlEncoder
import com.lordelix.R
import com.lordelix.activity.CustomWebViewActivity

class FootPrintMainGroupActivity : ActivityGroup() {
    private var containerLayout: LinearLayout? = null
    private var firstTabLayout: LinearLayout? = null
    private var firstTab: TextView? = null
    private var secondTab: TextView? = null

    /**
     * Holds the view id of the last clicked tab, R.id.Jf or R.id.Z6, so a repeated click on the
     * same tab does nothing. It starts null even though onCreate already shows the footprint page,
     * so the first click on the first tab loads that page again.
     */
    private var selectedTabId: Int? = null
    /**
     * Set once in onCreate after the emptiness check and reused by the first tab.
     */
    private var footPrintUrl: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.`as`)
        StatusBarUtil.applyTransparentStatusBar(this)
        containerLayout = findViewById(R.id.Jb)
        firstTabLayout = findViewById(R.id.u0)
        firstTab = findViewById(R.id.Jf)
        secondTab = findViewById(R.id.Z6)
        bindTabClicks()

        val config = ConfigManager.getSystemConfig()
        if (TextUtils.isEmpty(config.my_taobao_footprint_url)) {
            ToastUtil.showToast(R.string.z0)
            finish()
            return
        }

        footPrintUrl = config.my_taobao_footprint_url
        val args = Bundle().apply {
            putBoolean("noHistoryUrlHideBackBtn", true)
            putBoolean("homePageIsFootPrint", true)
            putString("url", UrlEncoder.encode(footPrintUrl))
        }
        showActivity(CustomWebViewActivity::class.java, args)
    }

    /**
     * Empty and without a call to super, so the back key does not finish this group.
     */
    override fun onBackPressed() {
    }

    fun bindTabClicks() {
        firstTab!!.setOnClickListener { onFirstTabClick(it) }
        secondTab!!.setOnClickListener { onSecondTabClick(it) }
    }

    private fun onFirstTabClick(view: View) {
        val selected = selectedTabId
        if (selected != null && selected == R.id.Jf) {
            return
        }

        val args = Bundle().apply {
            putBoolean("noHistoryUrlHideBackBtn", true)
            putBoolean("homePageIsFootPrint", true)
            putString("url", UrlEncoder.encode(footPrintUrl))
        }
        showActivity(CustomWebViewActivity::class.java, args)
        firstTabLayout!!.setBackgroundResource(R.mipmap.r)
        secondTab!!.setTextColor(resources.getColor(R.color.s))
        firstTab!!.setTextColor(resources.getColor(android.R.color.white))
        selectedTabId = R.id.Jf
    }

    private fun onSecondTabClick(view: View) {
        // Runs unless the second tab is already selected; when taobao_url is empty nothing
        // changes, neither the page nor the tab colors.
        if (selectedTabId == null || selectedTabId != R.id.Z6) {
            val config = ConfigManager.getSystemConfig()
            if (!TextUtils.isEmpty(config.taobao_url)) {
                val args = Bundle().apply {
                    putBoolean("noHistoryUrlHideBackBtn", true)
                    putBoolean("needInjectAlertJs", true)
                    putString("url", UrlEncoder.encode(config.taobao_url))
                }
                showActivity(CustomWebviewActivity::class.java, args)
                firstTabLayout!!.setBackgroundResource(R.mipmap.s)
                secondTab!!.setTextColor(resources.getColor(android.R.color.white))
                firstTab!!.setTextColor(resources.getColor(R.color.s))
                selectedTabId = R.id.Z6
            }
        }
    }

    fun showActivity(clazz: Class<out Activity?>, args: Bundle) {
        // The class name is the id that the local activity manager keys the child by.
        val childId: String = clazz.name
        // Old child views are removed first so the container only holds the page just started.
        containerLayout!!.removeAllViews()
        val view = startLocalActivity(childId, clazz, args)
        // the child window fills the container
        containerLayout!!.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    fun startLocalActivity(childActivityId: String, clazz: Class<out Activity?>, data: Bundle): View {
        val activityIntent = Intent(this, clazz)
        activityIntent.putExtras(data)
        // startActivity returns the child's Window, and its decor view is what gets placed into
        // the container.
        val window = localActivityManager.startActivity(childActivityId, activityIntent)
        return window.decorView
    }
}
