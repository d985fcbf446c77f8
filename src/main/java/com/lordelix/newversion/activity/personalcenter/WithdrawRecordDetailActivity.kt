/*
 * Shows one withdrawal record, passed in the intent extra "bean", and lets the user ask for that
 * withdrawal to be returned. onCreate binds the views and fills them from the record. It wires the
 * return button to a confirmation dialog whose confirm path calls requestWithdrawBack. On success
 * the request hides the button, broadcasts a list refresh and leaves the screen a second later,
 * while on failure it goes to showRequestError. The record field is set once in onCreate and read
 * later by the request.
 */
package com.lordelix.newversion.activity.personalcenter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.util.DialogHelper
import com.lordelix.newversion.model.presonalcenter.WithdrawRecordBean

import app.ui.HttpHelper
import app.ui.ImageLoader3
import app.ui.NetRequestCallback
import app.ui.StatusBarUtil

class WithdrawRecordDetailActivity : NetBaseAppCompatActivity() {

    var titleBar: CommonTitleBar? = null
    var bankLogo: ImageView? = null  // 银行卡图标
    var bankName: TextView? = null  // 银行卡名称
    var amount: TextView? = null  // 提现金额
    var status: TextView? = null  // 提现状态

    var fromType: TextView? = null  // 提现方式
    var amountDetail: TextView? = null  // 提现金额
    var bankNameDetail: TextView? = null  // 提现银行卡名称
    var subAccount: TextView? = null  // 提现账号
    var subName: TextView? = null  // 提现账户名
    var dateFull: TextView? = null  // 提现申请时间
    var notesLayout: LinearLayout? = null  // 备注功能栏
    var notes: TextView? = null  // 提现备注
    var returnButton: TextView? = null  // 退回
    var payTime: TextView? = null

    /**
     * Set once in onCreate from the "bean" extra; requestWithdrawBack reads its id and from_type,
     * so it must already be filled when the return button is pressed.
     */
    var withdrawRecord: WithdrawRecordBean? = null
    var imageLoader: ImageLoader3? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d0)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById<CommonTitleBar>(R.id.Lv)
        bankLogo = findViewById<ImageView>(R.id.A)
        bankName = findViewById<TextView>(R.id.B)
        amount = findViewById<TextView>(R.id.Me)
        status = findViewById<TextView>(R.id.Dt)
        fromType = findViewById<TextView>(R.id.Ry)
        amountDetail = findViewById<TextView>(R.id.Sy)
        bankNameDetail = findViewById<TextView>(R.id.A6)
        subAccount = findViewById<TextView>(R.id.z6)
        subName = findViewById<TextView>(R.id.t)
        dateFull = findViewById<TextView>(R.id.Ty)
        notesLayout = findViewById<LinearLayout>(R.id.wo)
        notes = findViewById<TextView>(R.id.wi)
        returnButton = findViewById<TextView>(R.id.k1)
        payTime = findViewById<TextView>(R.id.qk)

        titleBar!!.setMiddleTitle("提现详情")
        titleBar!!.setRightImageVisibility(View.GONE)

        withdrawRecord = intent.getSerializableExtra("bean") as WithdrawRecordBean

        if (withdrawRecord == null) {
            show(getString(R.string.A0))
            finish()
            return
        }

        imageLoader = ImageLoader3()
        imageLoader!!.run {
            displayImage(bankLogo, withdrawRecord!!.bank_logo)
        }

        bankName!!.text = withdrawRecord!!.bank_name
        // The amount string is shown as sent with the yuan suffix appended, e.g. "100.00" becomes
        // "100.00元"; amountDetail below gets the same text.
        amount!!.text = withdrawRecord!!.amount + "元"
        status!!.text = withdrawRecord!!.status_desc
        fromType!!.text = withdrawRecord!!.from_type_name
        amountDetail!!.text = withdrawRecord!!.amount + "元"
        bankNameDetail!!.text = withdrawRecord!!.bank_name
        subAccount!!.text = withdrawRecord!!.sub_account
        subName!!.text = withdrawRecord!!.sub_name
        dateFull!!.text = withdrawRecord!!.date_full
        payTime!!.text = withdrawRecord!!.paytime
        // The notes row is only switched to visible when notes has text; otherwise its visibility
        // stays as the layout defines it.
        if (!TextUtils.isEmpty(withdrawRecord!!.notes)) {
            notesLayout!!.visibility = View.VISIBLE
            notes!!.text = withdrawRecord!!.notes
        }

        // A missing allow_return counts as "0", so only the exact string "1" shows the return
        // button; any other value, e.g. "2", hides it.
        if ((withdrawRecord!!.allow_return ?: "0") == "1") {
            returnButton!!.visibility = View.VISIBLE
        } else {
            returnButton!!.visibility = View.GONE
        }

        // The view with id rj opens customer service through jumpToMyService with a null argument.
        findViewById<View>(R.id.rj)
                .setOnClickListener {
                    jumpToMyService(null)
                }
        // Returning needs confirmation: only the dialog's confirm callback sends the request, and
        // the cancel callback is empty.
        returnButton!!.setOnClickListener {
            DialogHelper.showFourLineDialog(null,
                    "你确定要退回提现申请吗?",
                    "取消","确认",
                    this,
                    {
                        // 取消
                    },
                    {
                        // 确认
                        requestWithdrawBack()
                    })
        }
    }

    /**
     * Posts the record's id and from_type as form fields to the member service URL with
     * "withdraw_back" appended, with the callback bound to this activity.
     */
    private fun requestWithdrawBack() {
        val params = HashMap<String, String>()
        params["id"] = withdrawRecord!!.id
        params["from_type"] = withdrawRecord!!.from_type
        HttpHelper.post(this@WithdrawRecordDetailActivity,
                Constant.getMemberServiceUrl() + "withdraw_back", object : NetRequestCallback(this@WithdrawRecordDetailActivity) {
            override fun requestFailure(errorMsg: String?) {
                showRequestError(errorMsg)
            }

            override fun successCallBack(response: String?) {
                // After the parent callback runs, the button is hidden so this screen offers no
                // second return, and the broadcast tells listeners of the refresh action to reload
                // the withdrawal list.
                super.successCallBack(response)
                returnButton!!.visibility = View.GONE
                sendBroadcast(Intent("com.lordelix.action.ACTION_REFRESH_WITHDRAW_LIST"))
                // Closing is posted 1000 ms later through bankLogo's message queue, so
                // onBackPressed runs a second after the success handling.
                bankLogo!!.postDelayed({
                    onBackPressed()
                }, 1000L)
            }
        }, params)
    }

    /**
     * Shows the server's error text in a dialog whose second button leads to customer service; the
     * first button's callback is empty.
     */
    private fun showRequestError(errorMsg: String?) {
        DialogHelper.showFourLineDialog(null,
                errorMsg,
                "取消","联系客服",
                this,
                {

                },
                {
                    jumpToMyService(null)
                })
    }
}
