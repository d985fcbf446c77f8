/*
 * Shows a fixed screen with a white title bar titled "order screenshot example" and one menu item
 * that opens PersonalOrderActivity. Both the title bar listener and the onMenuItemClicked override
 * send index 0 to that same screen.
 */
package com.lordelix.newversion.activity.personalcenter

import android.os.Bundle
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.model.CommonTitleBarMenuItem
import app.ui.MenuItemClickListener
import app.ui.StatusBarUtil

class AppealExamplePicsActivity : NetBaseAppCompatActivity() {

    lateinit var titleBar: CommonTitleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById(R.id.Lv)
        titleBar.setMiddleTitleTextColor(R.color.l)
        titleBar.setMiddleTitle("订单截图示例")
        titleBar.setBGColor(android.R.color.white)
        titleBar.setLeftAndRightImages(R.mipmap.Q7, R.mipmap.R7)
        // The menu holds exactly one item, so index 0 is the only index the click handlers react
        // to.
        var list: ArrayList<CommonTitleBarMenuItem> = ArrayList()
        list.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.setMenuItems(list)
        titleBar.setTitleBarMenuItemClickListener(MenuItemClickListener { index ->
            if (index == 0) {
                jumpActivity(PersonalOrderActivity::class.java, true);
            }
        })
    }

    /**
     * This does the same as the title bar listener above, so a click reported by either path opens
     * the order screen.
     */
    override fun onMenuItemClicked(itemIndex: Int) {
        super.onMenuItemClicked(itemIndex)
        if (itemIndex == 0) {
            jumpActivity(PersonalOrderActivity::class.java, true);
        }
    }

}
