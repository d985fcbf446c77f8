/*
 * Lets the user change their account name in two requests: first a verification code is requested
 * for the entered mobile number, then the new name is submitted with that code and the old name.
 * Clicking the get-code view posts to the public service. On success, SendCodeCallback marks the
 * code as sent, starts the shared 60-second CountDownTimer and shows the service link. The timer's
 * onTick and onFinish drive the button label and the canSendCode flag, which blocks repeated
 * sends. submit does nothing until codeSent is true; it then checks each field in order and posts
 * to the member service.
 */
package com.lordelix.newversion.activity.personalcenter

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.HttpHelper
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant

class ModifyUserNameActivity : NetBaseAppCompatActivity() {
    /**
     * Length of the resend lock in seconds. With a one-second interval the label counts down from
     * it, so the first tick shows 60 - 1 = 59.
     */
    val countdownSeconds = 60
    lateinit var oldName: EditText
    lateinit var phone: EditText
    lateinit var code: EditText
    lateinit var newName: EditText
    lateinit var titleBar: CommonTitleBar
    lateinit var getCode: TextView
    lateinit var getService: TextView

    /**
     * Set only by SendCodeCallback and never cleared. Once any code request succeeds, submit no
     * longer asks for a code.
     */
    private var codeSent = false
    private var userName: String? = null
    /**
     * False while the countdown runs. Both the click handler and the callback check it, so the
     * timer starts once per window.
     */
    var canSendCode = true
    /**
     * Ticks seen in the current countdown. onFinish resets it to 0, so the next window counts down
     * from countdownSeconds again.
     */
    var tickCount = 0
    lateinit var countDownTimer: CountDownTimer

    // Once the verification code has been sent, locks the button and starts the countdown.
    class SendCodeCallback(private val activity: ModifyUserNameActivity) : NetRequestCallback(activity) {
        override fun successCallBack(result: String?) {
            super.successCallBack(result)
            activity.apply {
                codeSent = true
                // Checked again here because several requests can be posted before the first
                // response clears the flag; only the first success starts the timer.
                if (canSendCode) {
                    canSendCode = false
                    countDownTimer.start()
                }
                getService.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from writing to the views of a destroyed activity.
        countDownTimer.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cd)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById<CommonTitleBar>(R.id.Lv)
        oldName = findViewById<EditText>(R.id.pj)
        phone = findViewById<EditText>(R.id.Ck)
        code = findViewById<EditText>(R.id.P1)
        newName = findViewById<EditText>(R.id.zh)
        getCode = findViewById<TextView>(R.id.v6)
        getService = findViewById<TextView>(R.id.E6)
        getService.setOnClickListener {
            jumpToMyService(null)
        }
        userName = intent.getStringExtra("userName")
        oldName.setText(userName)
        titleBar.setMiddleTitle("修改用户名")
        // Created once and reused. start is called again only after onFinish has set canSendCode
        // back to true.
        countDownTimer = object : CountDownTimer((countdownSeconds * 1000).toLong(), (1 * 1000).toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                tickCount++
                getCode.text = (countdownSeconds - tickCount).toString()
            }

            override fun onFinish() {
                tickCount = 0
                getCode.text = "获取验证码"
                canSendCode = true
            }
        }
        findViewById<View>(R.id.Ut).setOnClickListener { submit() }
        getCode.setOnClickListener {
            // Only an 11-character number is sent here, while submit only checks that the phone
            // field is non-empty.
            if (TextUtils.isEmpty(phone.text.toString()) || phone.text.toString().length != 11) {
                show("手机号不正确")
                return@setOnClickListener
            }

            if (!canSendCode) {
                return@setOnClickListener
            }

            val params = HashMap<String, String>()
            params["mobile"] = phone.text.toString()
            params["type"] = "change_username"
            HttpHelper.post(this@ModifyUserNameActivity, Constant.getPublicServiceUrl() +
                    "send_mobile_valid", ModifyUserNameActivity.SendCodeCallback(this@ModifyUserNameActivity), params)
        }
    }

    fun submit() {
        if (!codeSent) {
            show("请先获取验证码")
            return
        }
        if (TextUtils.isEmpty(oldName.text.toString())) {
            show("请输入原用户名")
            oldName.requestFocus()
            return
        }
        if (TextUtils.isEmpty(phone.text.toString())) {
            show("手机号码格式不正确")
            phone.requestFocus()
            return
        }

        if (TextUtils.isEmpty(code.text.toString())) {
            show("请输入验证码")
            code.requestFocus()
            return
        }

        if (TextUtils.isEmpty(newName.text.toString())) {
            show("请输入新用户名")
            newName.requestFocus()
            return
        }
        // A non-empty name shorter than 3 characters, for example "ab", is rejected before any
        // request.
        if (newName.text.toString().length < 3) {
            show("新用户名长度太短")
            newName.requestFocus()
            return
        }

        val params = HashMap<String, String>()
        params["username"] = newName.text.toString()
        params["mobile"] = phone.text.toString()
        params["valid_code"] = code.text.toString()
        params["oldname"] = oldName.text.toString()
        HttpHelper.post(this, Constant.getMemberServiceUrl() +
                "change_username", object : NetRequestCallback(this) {
            override fun successCallBack(result: String?) {
                super.successCallBack(result)
                // The stored flag under this key is set to false before the screen is left.
                PrefsUtil.putBoolean("showModifyUserName", false)
                onBackPressed()
            }

        }, params)
    }
}
