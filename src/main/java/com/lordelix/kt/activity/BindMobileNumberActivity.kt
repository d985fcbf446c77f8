/*
 * Binds a mobile number in two steps: the request button sends a verification code to the entered
 * number and starts a resend countdown, then the confirm button posts the number and code to the
 * member service. canRequest blocks resends while the countdown runs, tickCount drives the seconds
 * shown, and codeSent must be set by a successful send before confirming is allowed. A successful
 * bind closes the screen.
 */
package com.lordelix.kt.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.ConfigManager
import app.ui.HttpHelper
import app.ui.NetRequestCallback
import app.ui.StatusBarUtil
import com.lordelix.R
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant

class BindMobileNumberActivity : NetBaseAppCompatActivity() {
    lateinit var phoneInput: EditText
    lateinit var codeInput: EditText
    lateinit var requestCodeButton: TextView
    lateinit var serviceButton: TextView
    var countDownTimer: CountDownTimer? = null
    /**
     * Ticks elapsed in the current countdown; onFinish resets it to 0 so the next run counts from
     * the full interval.
     */
    var tickCount = 0
    /**
     * Set only when a send request succeeds; until then confirmButtonClick refuses to submit.
     */
    var codeSent = false
    /**
     * False from the moment a code request starts until the countdown finishes.
     */
    var canRequest = true
    /**
     * Read once, when the activity is constructed.
     */
    val countdownSeconds: Int = ConfigManager.getMobileCodeInterval()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.y)
        StatusBarUtil.applyTransparentStatusBar(this)
        phoneInput = findViewById(R.id.Ck)
        codeInput = findViewById(R.id.P1)
        requestCodeButton = findViewById(R.id.Fo)
        serviceButton = findViewById(R.id.E6)
        requestCodeButton.setOnClickListener { requestCodeButtonClick(it) }
        serviceButton.setOnClickListener { serviceButtonClick(it) }
        findViewById<TextView>(R.id.Vt).setOnClickListener { view -> confirmButtonClick(view) }
    }

    private fun requestCodeButtonClick(view: View) {
        if (!canRequest) {
            return
        }
        // 如果手机号已输入
        if (!TextUtils.isEmpty(phoneInput.text.toString())) {
            requestCode()
        } else {
            show("请先输入手机号码")
        }
    }

    private fun serviceButtonClick(view: View) {
        jumpToMyService(null)
    }

    private fun confirmButtonClick(view: View) {
        if (TextUtils.isEmpty(phoneInput.text.toString())) {
            show("请先输入手机号码")
            return
        }
        if (TextUtils.isEmpty(codeInput.text.toString())) {
            show("请输入验证码")
            return
        }
        // A typed code alone is not enough; a send must have succeeded first.
        if (!codeSent) {
            show("请先获取验证码")
            return
        }
        bindMobile(phoneInput.text.toString())
    }

    fun bindMobile(phone: String?) {
        val params = HashMap<String, String?>()
        params["op_type"] = "bind" //操作类型: 绑定
        params["op_mobile"] = phone //获取验证码的手机号
        params["mobile_valid_code"] = codeInput.text.toString()
        // Only the success path is overridden here; the activity finishes once the bind is
        // accepted.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "mobile_valid_edit", object : NetRequestCallback(this) {
            override fun successCallBack(result: String) {
                finish()
            }
        }, params)
    }

    fun requestCode() {
        // With countdownSeconds at 60, this runs for 60000 ms and ticks each second; the first
        // tick raises tickCount to 1 and shows "59s".
        countDownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tickCount++
                requestCodeButton.text = (countdownSeconds - tickCount).toString() + "s"
                canRequest = false
                requestCodeButton.setTextColor(resources.getColor(R.color.x))
            }

            override fun onFinish() {
                requestCodeButton.text = "重新获取"
                requestCodeButton.setTextColor(resources.getColor(R.color.cd))
                tickCount = 0
                canRequest = true
            }
        }
        // Cleared before the first tick, so a quick second tap cannot start another timer and
        // send.
        canRequest = false
        // The countdown starts before the send request and does not depend on its result.
        countDownTimer!!.start()
        val params = HashMap<String, String>()
        params["op_type"] = "bind" //操作类型: 绑定
        params["op_mobile"] = phoneInput.text.toString() //获取验证码的手机号
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "send_mobile_valid", object : NetRequestCallback(this) {
            override fun successCallBack(result: String) {
                // Enables confirming and reveals the service button.
                codeSent = true
                serviceButton.visibility = View.VISIBLE
            }
        }, params)
    }
}
