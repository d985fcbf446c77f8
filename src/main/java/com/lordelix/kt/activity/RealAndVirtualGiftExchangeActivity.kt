/*
 * Drives a gift-exchange screen for either a physical gift shipped to an address or a virtual gift
 * sent to an account the user types twice. The gift id and type arrive as intent extras. loadData
 * fetches the gift, member balances, saved address and region lists, and refreshExchangeView fills
 * the form from that one giftInfo object, which every later handler reads. Quantity lives only in
 * quantityView's text. The plus, minus and submit handlers price it in the currency held in
 * exchangeMethod, which a result from GiftExchangeSubmitActivity can change. The province, city
 * and district pickers chain through server lookups, and an optional SMS step with a countdown
 * runs before submitExchange posts the order.
 */
package com.lordelix.kt.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.exchangeGift.MyGiftListActivity
import com.lordelix.activity.personalCenter.BindingPhoneActivity
import com.lordelix.activity.personalCenter.PersonalEmailActivity
import com.lordelix.activity.personalCenter.PersonalSecurityActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.util.DialogHelper
import com.lordelix.base.widget.RoundLayout
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.model.PlaceItemBean
import com.lordelix.model.exchangeGift.GiftExchangeInfoBean
import com.lordelix.newversion.activity.MainActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.ui.HttpHelper
import app.ui.NetRequestCallback
import com.lordelix.base.common.PrefsUtil
import app.ui.StatusBarUtil
import app.ui.ToastUtil

class RealAndVirtualGiftExchangeActivity : NetBaseAppCompatActivity() {
    /**
     * City and district names are set only by the pickers and by loadSubRegions, and are joined
     * with provinceName into the address label once a district is picked.
     */
    private var cityName: String? = null
    private var districtName: String? = null
    private lateinit var titleBar: CommonTitleBar
    private lateinit var virtualGiftInputFrame: RoundLayout
    private lateinit var virtualGiftName: TextView
    private lateinit var inputField: EditText
    private lateinit var reInputField: EditText
    private lateinit var exchangeMethodFrame: RoundLayout
    private lateinit var realGiftName: TextView
    private lateinit var divider: TextView
    private lateinit var quantityView: TextView
    private lateinit var decreaseButton: ImageView
    private lateinit var plusButton: ImageView
    private lateinit var needScoreView: TextView
    private lateinit var availableScoreView: TextView
    private lateinit var addressFrame: RoundLayout
    private lateinit var userAddressButton: LinearLayout
    private lateinit var receiverNameInput: EditText
    private lateinit var addressView: TextView
    private lateinit var addressDetailInput: EditText
    private lateinit var zipCodeInput: EditText
    private lateinit var phoneInput: EditText
    private lateinit var noticeInput: EditText
    /**
     * Region ids sent as lprovince, lcity and larea. Submit checks all three for null or empty, so
     * clearing them to empty strings blocks a real-gift exchange until an address is picked again.
     */
    private var provinceId: String? = null
    private var cityId: String? = null
    private var districtId: String? = null
    private var provinceName: String? = null
    /**
     * Choices for the city and district pickers; they start from the lists in the gift response
     * and are replaced by each get_sub_network result.
     */
    private var cityList: ArrayList<PlaceItemBean>? = null
    private var districtList: ArrayList<PlaceItemBean>? = null
    private var giftId: String? = null
    /**
     * real or virtual decides which form is shown and what is checked and sent; any other value
     * keeps the layout's default visibility and takes the virtual branch on submit.
     */
    private var exchangeType: String? = null
    /**
     * Null until gifts_exchange_show succeeds; every button handler checks it first, and the !!
     * lookups inside expect info and member to be present in the response.
     */
    private var giftInfo: GiftExchangeInfoBean? = null
    /**
     * Currency key, one of score, jfb or rebate; it starts at score and changes only through
     * onActivityResult.
     */
    private var exchangeMethod = "score"
    /**
     * Phone number and SMS code stored by the verify dialog's confirm button; submitExchange sends
     * them only when both are non-empty.
     */
    private var mobile: String? = null
    private var mobileCode: String? = null
    /**
     * sending becomes true when a code request starts and false again if it fails, and the verify
     * dialog will not confirm while it is false; codeRequestEnabled gates the get-code button
     * during the countdown.
     */
    private var sending = false
    private var codeRequestEnabled = true
    private var codeButton: TextView? = null
    private var successView: TextView? = null
    private var countdownTimer: CountDownTimer? = null
    /**
     * Counter behind the countdown label, decremented on each tick.
     */
    private var secondsLeft = 120

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        needCheckClipBoardContent = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dq)
        StatusBarUtil.applyTransparentStatusBar(this)
        titleBar = findViewById(R.id.Lv)
        virtualGiftInputFrame = findViewById(R.id.py)
        virtualGiftName = findViewById(R.id.qy)
        inputField = findViewById(R.id.ia)
        reInputField = findViewById(R.id.Pm)
        exchangeMethodFrame = findViewById(R.id.Z4)
        realGiftName = findViewById(R.id.Tm)
        divider = findViewById(R.id.Kc)
        quantityView = findViewById(R.id.Gm)
        decreaseButton = findViewById(R.id.g4)
        plusButton = findViewById(R.id.pl)
        needScoreView = findViewById(R.id.uh)
        availableScoreView = findViewById(R.id.da)
        addressFrame = findViewById(R.id.av)
        userAddressButton = findViewById(R.id.Nx)
        receiverNameInput = findViewById(R.id.Rn)
        addressView = findViewById(R.id.at)
        addressDetailInput = findViewById(R.id.au)
        zipCodeInput = findViewById(R.id.sz)
        phoneInput = findViewById(R.id.Hk)
        noticeInput = findViewById(R.id.Di)
        // Without an id there is nothing to load, so the screen closes, and the return keeps
        // loadData, whose giftId!! needs the id, from running.
        giftId = this.intent.getStringExtra("id")
        exchangeType = this.intent.getStringExtra("type")
        if (giftId == null) {
            ToastUtil.showToast("参数丢失")
            onBackPressed()
            return
        }
        virtualGiftInputFrame.setRoundLayoutRadius(30f)
        exchangeMethodFrame.setRoundLayoutRadius(30f)
        addressFrame.setRoundLayoutRadius(30f)
        // Visibility is set from the extra before data arrives and set again in
        // refreshExchangeView.
        if ("real" == exchangeType) {
            titleBar.setMiddleTitle("实物礼品兑换")
            virtualGiftInputFrame.setVisibility(View.GONE)
            addressFrame.setVisibility(View.VISIBLE)
        } else if ("virtual" == exchangeType) {
            titleBar.setMiddleTitle("虚拟礼品兑换")
            virtualGiftInputFrame.setVisibility(View.VISIBLE)
            addressFrame.setVisibility(View.GONE)
        }
        initTitleBar()
        loadData()
        // Both the address label and the view beside it open the province picker, the first step
        // of the province, city, district chain.
        findViewById<View>(R.id.at).setOnClickListener { v: View? -> showProvincePicker() }
        findViewById<View>(R.id.ax).setOnClickListener { v: View? -> showProvincePicker() }
        // Toggles between the saved address from the gift response and an empty form.
        // refreshExchangeView clicks this once after loading, which turns the selection on and
        // fills the fields; turning it off clears the ids to empty strings, so submit asks for an
        // address.
        findViewById<View>(R.id.Nx).setOnClickListener { view: View? ->
            userAddressButton.setSelected(!userAddressButton.isSelected())
            if (userAddressButton.isSelected()) {
                receiverNameInput.setText(giftInfo?.address_info?.realname)
                // If address_info is missing, each part prints as the word null, since Kotlin
                // string concatenation renders a null that way.
                addressView.setText(
                    (giftInfo?.address_info?.addr_province
                            + " " + giftInfo?.address_info?.addr_city
                            + " " + giftInfo?.address_info?.addr_district)
                )
                provinceId = giftInfo?.address_info?.addr_province_id
                cityId = giftInfo?.address_info?.addr_city_id
                districtId = giftInfo?.address_info?.addr_district_id
                addressDetailInput.setText(giftInfo?.address_info?.address)
                zipCodeInput.setText(giftInfo?.address_info?.postcode)
                phoneInput.setText(giftInfo?.address_info?.mobile)
            } else {
                receiverNameInput.setText("")
                addressView.setText("")
                provinceId = ""
                cityId = ""
                districtId = ""
                addressDetailInput.setText("")
                zipCodeInput.setText("")
                phoneInput.setText("")
            }
        }
        // Raises quantity by one only when the current count is under limit_exchange_num and the
        // new count's price in the selected currency fits the member's balance. Example: limit 5,
        // price 100, balance 350 and quantity 2 gives 3 × 100 = 300, so quantity becomes 3 and the
        // cost shows 300.0; the next click needs 400, which is over 350, so only a toast appears.
        findViewById<View>(R.id.pl).setOnClickListener { view: View? ->
            if (giftInfo != null) {
                // Quantity is kept only as the view's text, so each handler parses it back to an
                // Int.
                val quantity = quantityView.getText().toString().toInt()
                var isOk = false
                var score = 0f
                // If exchangeMethod matches none of the three keys, isOk stays false and the click
                // only shows the toast.
                var methodLabel = "惠币"
                if ("score" == exchangeMethod) {
                    if (quantity < giftInfo!!.info!!.limit_exchange_num && (quantity + 1) * giftInfo!!.info!!.score <= giftInfo!!.member!!.score) {
                        isOk = true
                    }
                    score = giftInfo!!.info!!.score.toFloat()
                } else if ("jfb" == exchangeMethod) {
                    if (quantity < giftInfo!!.info!!.limit_exchange_num && (quantity + 1) * giftInfo!!.info!!.jifenbao <= giftInfo!!.member!!.jifenbao) {
                        isOk = true
                    }
                    score = giftInfo!!.info!!.jifenbao.toFloat()
                    methodLabel = "积分宝"
                } else if ("rebate" == exchangeMethod) {
                    if (quantity < giftInfo!!.info!!.limit_exchange_num && (quantity + 1) * giftInfo!!.info!!.rebate <= giftInfo!!.member!!.rebate) {
                        isOk = true
                    }
                    score = giftInfo!!.info!!.rebate.toFloat()
                    methodLabel = "返利"
                }
                if (isOk) {
                    quantityView.setText("" + (quantity + 1))
                    needScoreView.setText(
                        Html.fromHtml(
                            ("所需" + methodLabel + "：<font color='#ff3333'>"
                                    + score * (quantity + 1).toFloat()) + "</font>"
                        )
                    )
                } else {
                    ToastUtil.showToast("超出最大值")
                }
            }
        }
        // Lowers quantity but never below 1; at 1 the click does nothing. The cost is redrawn in
        // the selected currency, e.g. price 40 and quantity 3 gives quantity 2 and shows 80.0.
        findViewById<View>(R.id.g4).setOnClickListener { view: View? ->
            if (giftInfo != null) {
                val quantity = quantityView.getText().toString().toInt()
                // Starts from the score price so an unknown method still has a value to show.
                var score = giftInfo!!.info!!.score.toFloat()
                var methodLabel = "惠币"
                if ("score" == exchangeMethod) {
                    score = giftInfo!!.info!!.score.toFloat()
                } else if ("jfb" == exchangeMethod) {
                    score = giftInfo!!.info!!.jifenbao.toFloat()
                    methodLabel = "积分宝"
                } else if ("rebate" == exchangeMethod) {
                    score = giftInfo!!.info!!.rebate.toFloat()
                    methodLabel = "返利"
                }
                if (quantity > 1) {
                    quantityView.setText("" + (quantity - 1))
                    needScoreView.setText(
                        Html.fromHtml(
                            ("所需" + methodLabel + "：<font color='#ff3333'>"
                                    + score * (quantity - 1).toFloat()) + "</font>"
                        )
                    )
                }
            }
        }
        // Submit checks the form for the gift type, then checks that quantity times price fits the
        // balance in the chosen currency before going on to SMS verification or straight to
        // submitExchange.
        findViewById<View>(R.id.I0).setOnClickListener { view: View? ->
            if (giftInfo != null) {
                val quantity = quantityView.getText().toString().toInt()
                // For a real gift the receiver, all three region ids, detailed address, phone and
                // remark must be filled; the zip code may stay empty, and submitExchange sends it
                // only when non-empty.
                if ("real" == exchangeType) {
                    val receiveName = receiverNameInput.getText().toString()
                    val addressDetail = addressDetailInput.getText().toString()
                    val code = zipCodeInput.getText().toString()
                    val phone = phoneInput.getText().toString()
                    val remark = noticeInput.getText().toString()
                    if (receiveName.isEmpty()) {
                        ToastUtil.showToast("请输入收货人信息")
                        receiverNameInput.requestFocus()
                        return@setOnClickListener
                    }
                    if (provinceId.isNullOrEmpty()) {
                        ToastUtil.showToast("请选择收货地址")
                        return@setOnClickListener
                    }
                    if (cityId.isNullOrEmpty()) {
                        ToastUtil.showToast("请选择收货地址")
                        return@setOnClickListener
                    }
                    if (districtId.isNullOrEmpty()) {
                        ToastUtil.showToast("请选择收货地址")
                        return@setOnClickListener
                    }
                    if (addressDetail.isEmpty()) {
                        ToastUtil.showToast("请输入详细地址信息")
                        addressDetailInput.requestFocus()
                        return@setOnClickListener
                    }
                    if (phone.isEmpty()) {
                        ToastUtil.showToast("请输入手机号码信息")
                        phoneInput.requestFocus()
                        return@setOnClickListener
                    }
                    if (remark.isEmpty()) {
                        ToastUtil.showToast("请输入备注信息")
                        noticeInput.requestFocus()
                        return@setOnClickListener
                    }
                } else {
                    // For a virtual gift both account fields must be filled and match exactly.
                    val account = inputField.getText().toString()
                    val reAccount = reInputField.getText().toString()
                    if (account.isEmpty()) {
                        ToastUtil.showToast("请输入信息")
                        inputField.requestFocus()
                        return@setOnClickListener
                    }
                    if (reAccount.isEmpty()) {
                        ToastUtil.showToast("请输入确认信息")
                        reInputField.requestFocus()
                        return@setOnClickListener
                    }
                    if (account != reAccount) {
                        ToastUtil.showToast("两侧输入的信息不一致，请检查")
                        return@setOnClickListener
                    }
                }
                // Example: quantity 3, price 100 and balance 250 gives 300 > 250, so isCorrect is
                // false. An unknown method also counts as not enough.
                var isCorrect = true
                var msg = ""
                if ("score" == exchangeMethod) {
                    if (quantity * giftInfo!!.info!!.score > giftInfo!!.member!!.score) {
                        isCorrect = false
                    }
                    msg = "惠币"
                } else if ("jfb" == exchangeMethod) {
                    if (!(quantity * giftInfo!!.info!!.jifenbao <= giftInfo!!.member!!.jifenbao)) {
                        isCorrect = false
                    }
                    msg = "积分宝"
                } else if ("rebate" == exchangeMethod) {
                    if (!(quantity * giftInfo!!.info!!.rebate <= giftInfo!!.member!!.rebate)) {
                        isCorrect = false
                    }
                    msg = "返利"
                } else {
                    isCorrect = false
                }

                if (!isCorrect) {
                    // Tells the user the balance is short and, on confirm, opens
                    // GiftExchangeSubmitActivity with quantity, member and info so another method
                    // can be chosen; its result comes back in onActivityResult.
                    DialogHelper.showIconDialog(
                        0, "抱歉，您账户剩余的" + msg
                                + "不足以兑换此礼品，请选择其他方式兑换！", "确认", this
                    ) {
                        val bundle = Bundle()
                        bundle.putInt("quantity", quantity)
                        bundle.putSerializable("member", giftInfo?.member)
                        bundle.putSerializable("info", giftInfo?.info)
                        jumpActivityForResult(
                            GiftExchangeSubmitActivity::class.java,
                            bundle,
                            10021,
                            true
                        )
                    }
                } else {
                    // Without mobile_check the exchange is submitted directly. An is_check of "1"
                    // sends the user through SMS verification before submitExchange.
                    giftInfo!!.mobile_check?.run {
                        // The if/else yields Unit, which is never null, so the elvis branch runs
                        // only when mobile_check itself is null.
                        if ("1" == giftInfo!!.mobile_check!!.is_check) {
                            // The second argument is true when mobile_checked is 1, which makes
                            // the dialog mask the number and lock its field.
                            showMobileVerifyDialog(
                                giftInfo!!.mobile_check!!.mobile,
                                "1" == giftInfo!!.mobile_check!!.mobile_checked
                            )
                        } else {
                            submitExchange()
                        }
                    } ?: submitExchange()
                }
            }
        }
        // Opens the method chooser directly with the current quantity, using the same request code
        // as the short-balance dialog.
        findViewById<View>(R.id.Ve).setOnClickListener { v: View? ->
            if (giftInfo != null) {
                val bundle = Bundle()
                bundle.putInt("quantity", quantityView.getText().toString().toInt())
                bundle.putSerializable("member", giftInfo!!.member)
                bundle.putSerializable("info", giftInfo!!.info)
                jumpActivityForResult(GiftExchangeSubmitActivity::class.java, bundle, 10021, true)
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the generic list type at run time, so Gson builds PlaceItemBean
     * elements rather than plain maps.
     */
    private class PlaceItemListTypeToken : TypeToken<ArrayList<PlaceItemBean?>?>()
    /**
     * Adds two menu entries; the listener maps position 0 to the first and 1 to the second, so the
     * add order must match the when branches.
     */
    private fun initTitleBar() {
        val menuList = ArrayList<CommonTitleBarMenuItem>()
        menuList.add(CommonTitleBarMenuItem(R.mipmap.w3, "我的礼品"))
        menuList.add(CommonTitleBarMenuItem(R.mipmap.u2, "会员中心"))
        titleBar.setMenuItems(menuList)
        titleBar.setTitleBarMenuItemClickListener { position: Int ->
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

    /**
     * Posts the gift id to gifts_exchange_show. On success the whole response becomes giftInfo; on
     * failure the result text is scanned for error code markers that call for account setup.
     */
    private fun loadData() {
        val map: MutableMap<String?, String?> = HashMap()
        map["id"] = giftId!!
        HttpHelper.post(
            this,
            Constant.getMemberServiceUrl() + "gifts_exchange_show",
            object : NetRequestCallback(this) {
                override fun requestFailure(result: String) {
                    // Each later matching check overwrites title, so with several markers the last
                    // one wins, e.g. both 001 and 004 give the title for 004.
                    if (result.indexOf("Error_Code:001") >= 0 || result.indexOf("Error_Code:002") >= 0 || result.indexOf(
                            "Error_Code:003"
                        ) >= 0 || result.indexOf("Error_Code:004") >= 0 || result.indexOf("Error_Code:005") >= 0
                    ) {
                        var title = ""
                        if (result.indexOf("Error_Code:001") >= 0) {
                            title = "邮箱未设置"
                        }
                        if (result.indexOf("Error_Code:002") >= 0) {
                            title = "邮箱未绑定"
                        }
                        if (result.indexOf("Error_Code:003") >= 0) {
                            title = "密保未设置"
                        }
                        if (result.indexOf("Error_Code:004") >= 0) {
                            title = "手机未设置"
                        }
                        if (result.indexOf("Error_Code:005") >= 0) {
                            title = "手机未绑定"
                        }
                        // The first button just closes the screen; the second opens the setup
                        // screen for the marker and then closes this one.
                        DialogHelper.showIconDialogTwoButtons(R.mipmap.o1,
                                title,
                                resources.getString(R.string.A5),
                                resources.getString(R.string.l2),
                                this@RealAndVirtualGiftExchangeActivity,
                                { finish() },
                                {
                                    // Phone markers take priority over the security marker, which
                                    // takes priority over the email markers, whatever title was
                                    // shown.
                                    if (result.indexOf("Error_Code:004") >= 0 || result.indexOf("Error_Code:005") >= 0) {
                                        jumpActivity(BindingPhoneActivity::class.java, true)
                                    } else if (result.indexOf("Error_Code:003") >= 0) {
                                        jumpActivity(
                                            PersonalSecurityActivity::class.java,
                                            true
                                        )
                                    } else if (result.indexOf("Error_Code:001") >= 0 || result.indexOf(
                                            "Error_Code:002"
                                        ) >= 0
                                    ) {
                                        jumpActivity(
                                            PersonalEmailActivity::class.java,
                                            true
                                        )
                                    }
                                    finish()
                                })
                    } else {
                        // Any other failure shows the raw result text and leaves the screen once
                        // acknowledged.
                        DialogHelper.showIconDialog(
                            0,
                            result,
                            "确定",
                            this@RealAndVirtualGiftExchangeActivity
                        ) { onBackPressed() }
                    }
                }

                override fun successCallBack(result: String) {
                    // The region ids are copied from the saved address so a submit works without
                    // opening the picker; the stored lists seed the city and district pickers.
                    giftInfo = Gson().fromJson(result, GiftExchangeInfoBean::class.java)
                    cityList = giftInfo?.city_list
                    districtList = giftInfo?.district_list
                    provinceId = giftInfo?.address_info?.addr_province_id
                    cityId = giftInfo?.address_info?.addr_city_id
                    districtId = giftInfo?.address_info?.addr_district_id
                    refreshExchangeView()
                }
            },
            map
        )
    }

    /**
     * Fills the form from giftInfo. Quantity resets to 1 and costs are shown in the score
     * currency, matching exchangeMethod's default; onActivityResult redraws them for another
     * method.
     */
    private fun refreshExchangeView() {
        if (giftInfo != null) {
            // A limit below 1 means nothing is left to exchange, so the screen closes before any
            // field is filled.
            if (giftInfo!!.info!!.limit_exchange_num < 1) {
                ToastUtil.showToast("您来晚了，该礼品已经被兑换光了。")
                onBackPressed()
                return
            }
            if ("real" == exchangeType) {
                virtualGiftInputFrame.setVisibility(View.GONE)
                addressFrame.setVisibility(View.VISIBLE)
                realGiftName.setText(giftInfo!!.info!!.title)
            } else if ("virtual" == exchangeType) {
                virtualGiftInputFrame.setVisibility(View.VISIBLE)
                addressFrame.setVisibility(View.GONE)
                realGiftName.setVisibility(View.GONE)
                divider.setVisibility(View.GONE)
                virtualGiftName.setText(giftInfo!!.info!!.title)
                inputField.setHint("请输入您的" + giftInfo!!.info!!.account_name)
                reInputField.setHint("请再次输入您的" + giftInfo!!.info!!.account_name)
            }
            quantityView.setText("1")
            needScoreView.setText(
                Html.fromHtml(
                    "所需惠币：<font color='#ff3333'>"
                            + giftInfo!!.info!!.score * quantityView.getText().toString()
                        .toInt() + "</font>"
                )
            )
            availableScoreView.setText(
                Html.fromHtml(
                    "可用惠币：<font color='#ff3333'>" + giftInfo!!.member?.score + "</font>"
                )
            )
            // The plus and minus buttons are hidden when only one unit may be exchanged or two
            // units cost more than the score balance, e.g. price 200 and balance 350 gives 400 >
            // 350. Only the score price is checked here.
            var canPlus = true
            if (giftInfo!!.info!!.limit_exchange_num == 1) {
                canPlus = false
            } else {
                val needScore = giftInfo!!.info!!.score * 2
                if (needScore > giftInfo!!.member!!.score) {
                    canPlus = false
                }
            }
            if (!canPlus) {
                decreaseButton.visibility = View.GONE
                plusButton.visibility = View.GONE
            }
            // Selection starts off, so this click turns it on and loads the saved address into the
            // form.
            userAddressButton.performClick()
        }
    }

    /**
     * Needs giftInfo loaded, since the province list comes from the gift response.
     */
    private fun showProvincePicker() {
        showPlacePicker(1, resources.getString(R.string.F9), giftInfo!!.province_list)
    }

    /**
     * City and district pickers show the lists last stored by loadSubRegions or by the gift
     * response.
     */
    private fun showCityPickerDialog() {
        showPlacePicker(2, resources.getString(R.string.E9), cityList!!)
    }

    private fun showDistrictPickerDialog() {
        showPlacePicker(3, resources.getString(R.string.D9), districtList!!)
    }

    /**
     * type 1, 2 and 3 pick province, city and district. A province or city pick loads the next
     * level, which opens the next picker; only the district pick writes the combined label.
     * Example: the result 11:Name gives id 11 at index 0 and Name at index 1.
     */
    private fun showPlacePicker(type: Int, title: String, placeList: ArrayList<PlaceItemBean>) {
        // Picker result has the form "id:name"
        when (type) {
            1 -> {
                DialogHelper.showPlatformPicker(
                    title, placeList, this
                ) { result: String ->
                    val data = result.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    provinceName = data[1]
                    provinceId = data[0]
                    loadSubRegions(type)
                }
            }
            2 -> {
                DialogHelper.showPlatformPicker(
                    title, placeList, this
                ) { result: String ->
                    val data = result.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    cityName = data[1]
                    cityId = data[0]
                    loadSubRegions(type)
                }
            }
            3 -> {
                DialogHelper.showPlatformPicker(
                    title, placeList, this
                ) { result: String ->
                    val data = result.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    districtName = data[1]
                    districtId = data[0]
                    // All three names come from this chain, so the label keeps its old text until
                    // a district is picked.
                    addressView.setText("$provinceName $cityName $districtName")
                }
            }
        }
    }

    /**
     * Asks get_sub_network for the children of the picked province (level 1) or city (level 2).
     * Level 1 takes the first city as the default and clears districtId, so submit asks for an
     * address until a district is chosen; level 2 takes the first district as the default. Each
     * then opens the next picker.
     */
    private fun loadSubRegions(level: Int) {
        val map: MutableMap<String?, String?> = HashMap()
        when (level) {
            1 -> {
                // Any other level sends no pid.
                map["pid"] = provinceId
            }
            2 -> {
                map["pid"] = cityId
            }
        }
        HttpHelper.post(
            this,
            Constant.getMemberServiceUrl() + "get_sub_network",
            object : NetRequestCallback(this) {
                override fun successCallBack(result: String) {
                    val placeList = Gson().fromJson<ArrayList<PlaceItemBean>>(
                        result, PlaceItemListTypeToken().type
                    )
                    // A null parse result leaves all region state unchanged and opens no picker.
                    placeList?.let {
                        when (level) {
                            1 -> {
                                cityList = placeList
                                cityName = cityList?.getOrNull(0)?.title
                                cityId = cityList?.getOrNull(0)?.id
                                districtId = null
                                showCityPickerDialog()
                            }
                            2 -> {
                                districtList = placeList
                                districtName = districtList?.getOrNull(0)?.title
                                districtId = districtList?.getOrNull(0)?.id
                                showDistrictPickerDialog()
                            }
                        }
                    }
                }
            },
            map
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val method = data?.getStringExtra("method") ?: ""
            if (method.isEmpty()) {
                ToastUtil.showToast("选择的兑换方式参数丢失")
            } else {
                exchangeMethod = method
                val quantity = quantityView.getText().toString().toInt()
                var score = (quantity * giftInfo!!.info!!.score).toFloat()
                var total = giftInfo!!.member!!.score.toFloat()
                var name = "惠币"
                when (method) {
                    "score" -> {
                        score = (quantity * giftInfo!!.info!!.score).toFloat()
                        total = giftInfo!!.member!!.score.toFloat()
                    }
                    "jfb" -> {
                        name = "积分宝"
                        score = (quantity * giftInfo!!.info!!.jifenbao).toFloat()
                        total = giftInfo!!.member!!.jifenbao.toFloat()
                    }
                    "rebate" -> {
                        name = "返利"
                        score = (quantity * giftInfo!!.info!!.rebate).toFloat()
                        total = giftInfo!!.member!!.rebate.toFloat()
                    }
                }
                needScoreView.setText(Html.fromHtml("所需" + name + "：<font color='#ff3333'>" + score + "</font>"))
                availableScoreView.setText(Html.fromHtml("可用" + name + "：<font color='#ff3333'>$total</font>"))
            }
        }
    }

    /**
     * Builds the exchange request. t encodes the method: score gives s, rebate gives r and
     * anything else gives j.
     */
    private fun submitExchange() {
        val params: MutableMap<String?, String?> = HashMap()
        params["id"] = giftInfo!!.info!!.id
        params["new201507"] = "1"
        params["t"] =
            if ("score" == exchangeMethod) "s" else if ("rebate" == exchangeMethod) "r" else "j"
        params["exchange_count"] = quantityView.getText().toString()
        params["notes"] = noticeInput.getText().toString()
        // The !! region ids rely on submit having checked them non-empty before any path reaches
        // here.
        if ("real" == exchangeType) {
            params["lname"] = receiverNameInput.getText().toString()
            params["lphone"] = phoneInput.getText().toString()
            if (zipCodeInput.getText().toString().isNotEmpty()) {
                params["lpostcode"] = zipCodeInput.getText().toString()
            }
            params["laddress"] = addressDetailInput.getText().toString()
            params["lprovince"] = provinceId!!
            params["lcity"] = cityId!!
            params["larea"] = districtId!!
        } else {
            params["account"] = inputField.getText().toString()
            params["account_y"] = reInputField.getText().toString()
        }
        // SMS fields are added only when verification is required and the dialog supplied both
        // values.
        giftInfo?.mobile_check?.let {
            if ("1" == giftInfo!!.mobile_check!!.is_check && !mobileCode.isNullOrEmpty() && !mobile.isNullOrEmpty()) {
                params["mobile_valid_code"] = mobileCode
                params["mobile"] = mobile
            }
        }
        HttpHelper.post(
            this,
            Constant.getMemberServiceUrl() + "gifts_exchange_submit",
            object : NetRequestCallback(this) {
                // On success the returned order id opens the success screen, and this screen
                // reports RESULT_OK to its caller and closes.
                override fun successCallBack(orderId: String?) {
                    super.successCallBack(orderId)
                    val bundle = Bundle()
                    bundle.putString("id", orderId)
                    jumpActivity(GiftExchangeSuccessActivity::class.java, bundle, true)
                    setResult(RESULT_OK)
                    onBackPressed()
                }
            },
            params
        )
    }

    /**
     * Builds an SMS check dialog. With isSimple the known number is masked and locked, so the code
     * goes to that number; otherwise the user may type one. Confirm needs a code and a code
     * request that has not failed, then stores mobile and code and calls submitExchange.
     */
    private fun showMobileVerifyDialog(mobile: String?, isSimple: Boolean) {
        val dialog = AlertDialog.Builder(this).create()
        val view = LayoutInflater.from(this).inflate(R.layout.w3, null) as LinearLayout
        dialog.show()
        dialog.window!!.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        // Clearing these flags lets the EditTexts in an AlertDialog whose content was set through
        // setContentView take focus and raise the keyboard.
        dialog.window!!.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.setOnDismissListener { countdownTimer?.cancel() }
        val confirm = view.findViewById<TextView>(R.id.Wo).apply {
            text = "确认"
        }
        view.findViewById<ImageView>(R.id.M1).setOnClickListener { dialog!!.dismiss() }
        codeButton = view.findViewById(R.id.Fo)
        successView = view.findViewById(R.id.E6)
        val mobileView = view.findViewById<EditText>(R.id.Ck)
        mobile?.let {
            // Keeps the first 3 characters and everything from the eighth on, so 12345678901 shows
            // as 123****8901; the number must have at least 7 characters.
            mobileView.setText(if (isSimple) it.substring(0, 3) + "****" + it.substring(7) else it)
        }
        mobileView.setEnabled(!isSimple)
        val mobileCodeView = view.findViewById<EditText>(R.id.P1)
        confirm.setOnClickListener { view: View? ->
            if (TextUtils.isEmpty(mobileCodeView.getText().toString()) || !sending) {
                ToastUtil.showToast(R.string.E6)
            } else {
                val code = mobileCodeView.getText().toString()
                if (code.isNotEmpty()) {
                    // The passed number takes priority; the typed one is used only when none was
                    // supplied.
                    this.mobile =
                        if (mobile.isNullOrEmpty()) mobileView.getText().toString() else mobile
                    this.mobileCode = code
                    submitExchange()
                    dialog!!.dismiss()
                } else {
                    ToastUtil.showToast("请输入验证码")
                }
            }
        }
        // Ignored while a countdown runs; otherwise sends to the passed number or, if there is
        // none, the typed one.
        codeButton!!.setOnClickListener { view: View? ->
            if (codeRequestEnabled) {
                if (mobile.isNullOrEmpty() && TextUtils.isEmpty(mobileView.getText().toString())) {
                    ToastUtil.showToast(R.string.R6)
                } else {
                    sendMobileCode(if (mobile.isNullOrEmpty()) mobileView.getText()
                        .toString() else mobile)
                }
            }
        }
        // A dialog holds one dismiss listener, so this one takes the place of the earlier one; on
        // dismiss the code button is enabled again.
        dialog.setOnDismissListener { codeRequestEnabled = true }
    }

    /**
     * Starts the countdown and locks the button before the request goes out. A failure undoes
     * this: flags, counter and label return to their starting values and the timer stops. Success
     * shows the sent notice.
     */
    private fun sendMobileCode(mobile: String) {
        startCountdown()
        sending = true
        codeRequestEnabled = false
        val param: MutableMap<String?, String?> = HashMap()
        param["op_type"] = "gift_exchange"
        param["op_mobile"] = mobile
        HttpHelper.post(
            this,
            Constant.getMemberServiceUrl() + "send_mobile_valid",
            object : NetRequestCallback(this) {
                override fun requestFailure(result: String?) {
                    super.requestFailure(result)
                    codeRequestEnabled = true
                    sending = false
                    secondsLeft = 120
                    countdownTimer?.cancel()
                    codeButton?.run {
                        text = "获取验证码"
                    }
                }

                override fun successCallBack(result: String?) {
                    super.successCallBack(result)
                    successView?.run {
                        visibility = View.VISIBLE
                    }
                }
            },
            param
        )
    }

    private fun startCountdown() {
        // Cancels any earlier timer first so two never tick on the same button.
        countdownTimer?.run {
            cancel()
        }
        // The countdown runs 120000 ms and ticks every 1000 ms, but the label comes from
        // secondsLeft, not millisUntilFinished. It counts down from 120 ("120秒", "119秒", …) and
        // secondsLeft goes back to 120 on finish and on a failed send.
        countdownTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                codeButton?.let {
                    it.text = "${secondsLeft--}" + "秒"
                }
            }

            override fun onFinish() {
                codeButton?.let {
                    it.text = "获取验证码"
                    codeRequestEnabled = true
                    secondsLeft = 120
                }
            }
        }
        countdownTimer?.start()
    }

    /**
     * Stops the timer so no ticks run after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
    }
}
