/*
 * Shows a payment-method picker for a gift exchange. onCreate reads the quantity, member and gift
 * info from the launching Intent. refreshViews then works out which balances cover quantity times
 * the unit price and shows the available and required amounts. A tap on an affordable row returns
 * the chosen method to the caller and closes the screen. refreshViews writes the canScore,
 * canRebate and canJfb flags, and updateRequirementTexts and the click listeners read them, so
 * refreshViews must run first.
 */
package com.lordelix.kt.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import app.ui.ToastUtil
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.exchangeGift.MyGiftListActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.widget.RoundLayout
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.model.exchangeGift.GiftExchangeInfoBean
import com.lordelix.newversion.activity.MainActivity

class GiftExchangeSubmitActivity : NetBaseAppCompatActivity() {

    private lateinit var titleBar: CommonTitleBar

    private lateinit var mainFrame: RoundLayout
    private lateinit var scoreFrame: RelativeLayout
    private lateinit var needScore: TextView
    private lateinit var score: TextView
    private lateinit var rebateFrame: RelativeLayout
    private lateinit var needRebate: TextView
    private lateinit var rebate: TextView
    private lateinit var jfbFrame: RelativeLayout
    private lateinit var needJfb: TextView
    private lateinit var jfb: TextView
    private lateinit var line2: TextView
    private lateinit var line3: TextView
    private lateinit var line4: TextView


    /**
     * All three values come from Intent extras; 0 or null means the extra was missing and triggers
     * the early exit in onCreate.
     */
    private var quantity = 0
    private var member: GiftExchangeInfoBean.MemberInfo? = null
    private var info: GiftExchangeInfoBean.GiftInfo? = null

    /**
     * These hold true only until refreshViews recomputes them; the click listeners read them only
     * after that.
     */
    private var canScore = true
    private var canRebate = true
    private var canJfb = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ay)
        StatusBarUtil.applyTransparentStatusBar(this)

        titleBar = findViewById(R.id.Lv)
        mainFrame = findViewById(R.id.Yd)
        scoreFrame = findViewById(R.id.Mq)
        needScore = findViewById(R.id.uh)
        score = findViewById(R.id.Kq)
        rebateFrame = findViewById(R.id.kn)
        needRebate = findViewById(R.id.th)
        rebate = findViewById(R.id.Xm)
        jfbFrame = findViewById(R.id.ub)
        needJfb = findViewById(R.id.rh)
        jfb = findViewById(R.id.tb)
        line2 = findViewById(R.id.Mc)
        line3 = findViewById(R.id.Nc)
        line4 = findViewById(R.id.Oc)

        quantity = intent.getIntExtra("quantity", 0)
        member = intent.getSerializableExtra("member") as? GiftExchangeInfoBean.MemberInfo
        info = intent.getSerializableExtra("info") as? GiftExchangeInfoBean.GiftInfo
        // Any missing extra closes the screen before the title bar, views and listeners are set
        // up, so no result is set and nothing below runs with null data.
        if (quantity == 0 || member == null || info == null) {
            ToastUtil.showToast("参数丢失")
            onBackPressed()
            return
        }

        mainFrame.setRoundLayoutRadius(30f)

        setupTitleBar()
        refreshViews()

        // Only an affordable row sets a result and closes. An unaffordable row shows a toast and
        // stays open, so the caller only gets "score", "rebate" or "jfb" for a balance that
        // covered the total.
        scoreFrame.setOnClickListener {
            if (canScore) {
                scoreFrame.isSelected = true
                selectFrame(R.id.Mq)
                val intent = Intent()
                intent.putExtra("method", "score")
                // The "method" extra tells the caller which balance the user chose to pay with.
                setResult(RESULT_OK, intent)
                onBackPressed()
            } else {
                ToastUtil.showToast("可用惠币不足")
            }
        }

        rebateFrame.setOnClickListener {
            if (canRebate) {
                rebateFrame.isSelected = true
                selectFrame(R.id.kn)
                val intent = Intent()
                intent.putExtra("method", "rebate")
                setResult(RESULT_OK, intent)
                onBackPressed()
            } else {
                ToastUtil.showToast("可用返利不足")
            }
        }

        jfbFrame.setOnClickListener {
            if (canJfb) {
                jfbFrame.isSelected = true
                selectFrame(R.id.ub)
                val intent = Intent()
                intent.putExtra("method", "jfb")
                setResult(RESULT_OK, intent)
                onBackPressed()
            } else {
                ToastUtil.showToast("可用积分宝不足")
            }
        }
    }

    private fun setupTitleBar() {
        val menuItems = ArrayList<CommonTitleBarMenuItem>()
        menuItems.add(CommonTitleBarMenuItem(R.mipmap.w3, "我的礼品"))

        menuItems.add(CommonTitleBarMenuItem(R.mipmap.u2, "会员中心"))

        titleBar.setMenuItems(menuItems)
        // Positions follow the insertion order above: 0 opens MyGiftListActivity, and 1 stores
        // R.id.su under "changeTagId" before opening MainActivity.
        titleBar.setTitleBarMenuItemClickListener { position ->
            when (position) {
                0 -> {
                    jumpActivity(MyGiftListActivity::class.java, true)
                }
                1 -> {
                    PrefsUtil.putInt("changeTagId", R.id.su)
                    jumpActivity(MainActivity::class.java, false)
                }
            }
        }

    }

    private fun refreshViews() {
        // A row and its separator line are hidden when the gift has no price in that balance; for
        // example, info.score 0 hides scoreFrame and line2. The flags below are still computed for
        // hidden rows.
        scoreFrame.visibility = if (info!!.score == 0) View.GONE else View.VISIBLE
        line2.visibility = scoreFrame.visibility
        rebateFrame.visibility = if (info!!.rebate == 0F) View.GONE else View.VISIBLE
        line3.visibility = rebateFrame.visibility
        jfbFrame.visibility = if (info!!.jifenbao == 0F) View.GONE else View.VISIBLE
        line4.visibility = jfbFrame.visibility

        // Each check compares the member's balance with quantity times unit price. Quantity 2 and
        // info.score 50 need 100, so member.score 120 gives canScore true and 80 gives false.
        canScore = member!!.score >= (quantity * info!!.score)
        canRebate = member!!.rebate >= (quantity * info!!.rebate)
        canJfb = member!!.jifenbao >= (quantity * info!!.jifenbao)
        score.text = Html.fromHtml("可用惠币：<font color='#ff3333'>${member!!.score}</font>")
        rebate.text = Html.fromHtml("可用返利：<font color='#ff3333'>${member!!.rebate}</font>")
        jfb.text = Html.fromHtml("可用积分宝：<font color='#ff3333'>${member!!.jifenbao}</font>")
        needScore.text = Html.fromHtml("所需惠币：<font color='#ff3333'>${quantity * info!!.score}</font>")
        needRebate.text = Html.fromHtml("所需返利：<font color='#ff3333'>${quantity * info!!.rebate}</font>")
        needJfb.text = Html.fromHtml("所需积分宝：<font color='#ff3333'>${quantity * info!!.jifenbao}</font>")

        // Rewrites the three requirement texts with colours taken from the fresh flags, so it must
        // come after the flag assignments.
        updateRequirementTexts()

        // Preselects the first affordable row in the order score, rebate, jfb; if none is
        // affordable, every row stays unselected.
        if (canScore) {
            scoreFrame.isSelected = true
            selectFrame(R.id.Mq)
        } else if (canRebate) {
            rebateFrame.isSelected = true
            selectFrame(R.id.kn)
        } else if (canJfb) {
            jfbFrame.isSelected = true
            selectFrame(R.id.ub)
        }
    }

    /**
     * Exactly one frame ends up selected when frameId matches one of the three ids; any other id
     * clears all three.
     */
    private fun selectFrame(frameId: Int) {
        scoreFrame.isSelected = (frameId == R.id.Mq)
        rebateFrame.isSelected = (frameId == R.id.kn)
        jfbFrame.isSelected = (frameId == R.id.ub)
    }

    private fun updateRequirementTexts() {
        // Required amounts stay red when the balance covers them and turn grey (#999999) when it
        // falls short. This replaces the all-red text refreshViews set just before.
        val scoreColor = if (canScore) "#ff3333" else "#999999"
        needScore.text = Html.fromHtml("所需惠币：<font color='$scoreColor'>${quantity * info!!.score}</font>")

        val rebateColor = if (canRebate) "#ff3333" else "#999999"
        needRebate.text = Html.fromHtml("所需返利：<font color='$rebateColor'>${quantity * info!!.rebate}</font>")

        val jfbColor = if (canJfb) "#ff3333" else "#999999"
        needJfb.text = Html.fromHtml("所需积分宝：<font color='$jfbColor'>${quantity * info!!.jifenbao}</font>")
    }

}
