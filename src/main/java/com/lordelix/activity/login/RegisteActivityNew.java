/*
 * Registers a phone number in two steps. The user enters an 11-digit number and taps to have a
 * code sent through send_mobile_valid, then enters that code. The next-step tap posts the number
 * and code to check_mobile_valid and, on success, opens SetPasswordActivity for a result. A
 * RESULT_OK from that screen closes this one with RESULT_OK too. Three flags, kept by the text
 * watcher, the send-code callback and the agreement checkbox, decide how the next-step button
 * looks. A Handler-driven Runnable counts down the resend delay, and the configured login types
 * decide which third-party icons appear.
 */
package com.lordelix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.common.Constant;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class RegisteActivityNew extends ThirdPartyLoginBaseActivity implements
        TextWatcher {
    public static final String TAG = "RegisteActivityNew";
    private CommonTitleBar titleBar;
    private EditText phone;
    private EditText code;
    private TextView getCode;
    private TextView nextStep;
    private CheckBox checkbox;
    TextView getService;
    private TextView registRuleBtn;
    private ImageView qq;
    private ImageView weiBo;
    private ImageView taobao;
    private ImageView alipay;
    private ImageView weixin;
    RelativeLayout thirdLoginTopView;
    TableLayout thirdPartFrame;

    private Handler handler;
    /**
     * True only while the number is 11 digits and the code field is non-blank; afterTextChanged
     * keeps it current.
     */
    private boolean canNextStep = false;
    /**
     * Seconds left before another code can be requested, read from config when the object is built
     * and reset to that value after each countdown ends.
     */
    private int downCountSecondNum = ConfigManager.getMobileCodeInterval();
    /**
     * Set once the first send-code request succeeds and never cleared, so resending keeps it true.
     */
    private boolean codeRequested = false;
    /**
     * Starts true because the agreement is treated as accepted until the user unchecks the box.
     */
    private boolean checkBoxChecked = true;
    /**
     * Passed to jumpActivityForResult; onActivityResult does not compare against it.
     */
    private int requestCode = 10010;

    /**
     * One tick per second: it lowers the count and shows it, then either reposts itself or, at
     * zero, restores the button label and makes it clickable again. With an interval of 3, the
     * label reads 3s, then 2s and 1s a second apart, then the normal text.
     */
    private Runnable run = new Runnable() {

        @Override
        public void run() {
            downCountSecondNum--;
            getCode.setText(downCountSecondNum + "s");
            // At zero no repost is made, so the chain of delayed posts ends here.
            if (downCountSecondNum == 0) {
                handler.removeCallbacks(run);
                getCode.setText(getResources().getString(R.string.J9));
                getCode.setClickable(true);
                // Restores the full interval so the next successful send starts the countdown from
                // the top.
                downCountSecondNum = ConfigManager.getMobileCodeInterval();
            } else {
                handler.postDelayed(run, 1000);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the base class already sees it during its own onCreate.
        needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dy);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        phone = (EditText) findViewById(R.id.Ck);
        code = (EditText) findViewById(R.id.P1);
        getCode = (TextView) findViewById(R.id.v6);
        nextStep = (TextView) findViewById(R.id.Ph);
        checkbox = (CheckBox) findViewById(R.id.w1);
        registRuleBtn = (TextView) findViewById(R.id.po);
        qq = (ImageView) findViewById(R.id.j);
        weiBo = (ImageView) findViewById(R.id.Ey);
        taobao = (ImageView) findViewById(R.id.Qu);
        alipay = (ImageView) findViewById(R.id.bm);
        weixin = (ImageView) findViewById(R.id.Fy);
        thirdLoginTopView = (RelativeLayout) findViewById(R.id.nv);
        thirdPartFrame = (TableLayout) findViewById(R.id.ov);

        getService = (TextView) findViewById(R.id.E6);
        getService.setOnClickListener(v -> jumpToMyService(null));
        titleBar.setMiddleTitle(getResources().getString(R.string.r8));
        phone.addTextChangedListener(this);
        code.addTextChangedListener(this);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                checkBoxChecked = isChecked;
                changeNextStepBtnStatus();
            }
        });
        handler = new Handler();

        // With no types configured, both the header and the icon table are hidden. Otherwise only
        // the icons whose names match are made visible, and unknown names are ignored.
        ArrayList<String> list = ConfigManager.getThirdPartyLoginTypes();
        if (list == null || list.size() == 0) {
            thirdLoginTopView.setVisibility(View.GONE);
            thirdPartFrame.setVisibility(View.GONE);
        } else {
            for (String type : list) {
                switch (type) {
                    case "qq":
                        qq.setVisibility(View.VISIBLE);
                        break;
                    case "weibo":
                        weiBo.setVisibility(View.VISIBLE);
                        break;
                    case "taobao":
                        taobao.setVisibility(View.VISIBLE);
                        break;
                    case "alipay":
                        alipay.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        weixin.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        getCode.setOnClickListener(v -> {
            // Asks for a code only for a trimmed number of exactly 11 digits. For example,
            // "1381234567" (10 digits) or "13812345a78" shows the error toast instead.
            if (TextUtils.isEmpty(phone.getText().toString().trim())
                    || !TextUtils.isDigitsOnly(phone.getText().toString().trim())
                    || phone.getText().toString().trim().length() != 11) {
                show(R.string.J6);
            } else {
                getCode();
            }
        });

        // 下一步
        nextStep.setOnClickListener(v -> {
            // Taps are ignored while canNextStep is false. The checks below repeat the watcher's
            // conditions to choose which error toast to show.
            if (canNextStep) {
                if (!TextUtils.isEmpty(phone.getText().toString().trim())
                        && TextUtils.isDigitsOnly(phone.getText().toString().trim())
                        && phone.getText().toString().trim().length() == 11
                        && !TextUtils.isEmpty(code.getText().toString().trim())) {
                    nextStep();
                } else if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    show(R.string.E6);
                } else {
                    show(R.string.J6);
                }
            }
        });

        // qq
        qq.setOnClickListener(v -> {
            // The QQ flow also shows a toast right after starting; the other providers show none.
            oauthVerify(SHARE_MEDIA.QQ);
            show(R.string.U3);
        });

        // 淘宝
        taobao.setOnClickListener(v -> oauthVerify("taobao"));

        // 支付宝
        alipay.setOnClickListener(v -> oauthVerify("alipay"));

        // 新浪微博
        weiBo.setOnClickListener(v -> oauthVerify(SHARE_MEDIA.SINA));

        // 微信
        weixin.setOnClickListener(v -> oauthVerify(SHARE_MEDIA.WEIXIN));

        // 注册条款
        registRuleBtn.setOnClickListener(v -> jumpActivity(RegistRuleActivity.class, false));


    }

    /**
     * Swaps the button background between two drawables. The padding is reapplied afterward
     * because setting a background drawable can replace the view's padding with the drawable's
     * own.
     */
    private void changeNextStepBtnStatus() {
        int dip = DensityUtil.dipToPx(this, 10);
        // The active background needs all three: valid input, a code already requested, and the
        // agreement checked.
        if (canNextStep && codeRequested && checkBoxChecked) {
            nextStep.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.cb));
        } else {
            nextStep.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bq));
        }
        // 10 dp in pixels on every side; on a density-2.0 screen that is 20 px.
        nextStep.setPadding(dip, dip, dip, dip);
    }

    /**
     * Sends the trimmed number with type "reg". Only a successful response starts the countdown,
     * so a failed request leaves the button clickable.
     */
    private void getCode() {

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone.getText().toString().trim());
        params.put("type", "reg");
        HttpHelper.post(this,
                Constant.getPublicServiceUrl() + "send_mobile_valid",
                new NetRequestCallback(this) {

                    @Override
                    public void successCallBack(String json) {
                        // The first tick comes one second later, so the label first shows the full
                        // interval, such as "60s".
                        handler.postDelayed(run, 1000);
                        getCode.setText(downCountSecondNum + "s");
                        // The button stays unclickable until the Runnable reaches zero.
                        getCode.setClickable(false);
                        codeRequested = true;
                        // The service link appears only after a code has been sent.
                        getService.setVisibility(View.VISIBLE);
                        changeNextStepBtnStatus();

                    }
                }, params);
    }

    /**
     * Checks the code on the server before moving on. On success it passes the trimmed number and
     * code to the password screen, which sends them again with the registration.
     */
    private void nextStep() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone.getText().toString().trim());
        params.put("code", code.getText().toString().trim());
        HttpHelper.post(this,
                Constant.getPublicServiceUrl() + "check_mobile_valid",
                new NetRequestCallback(this) {

                    @Override
                    public void successCallBack(String json) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone.getText().toString().trim());
                        bundle.putString("code", code.getText().toString().trim());
                        jumpActivityForResult(SetPasswordActivity.class, bundle, requestCode, false);
                    }
                }, params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This watcher is attached to both the number and code fields, so an edit to either
        // re-checks both. For example, "13812345678" with code "1234" sets canNextStep true;
        // clearing the code sets it false.
        if (TextUtils.isEmpty(phone.getText().toString().trim())
                || !TextUtils.isDigitsOnly(phone.getText().toString().trim())
                || phone.getText().toString().trim().length() != 11
                || TextUtils.isEmpty(code.getText().toString().trim())) {
            canNextStep = false;
            changeNextStepBtnStatus();
        } else {
            canNextStep = true;
            changeNextStepBtnStatus();
        }
    }

    /**
     * Any RESULT_OK from a child screen finishes this one and passes RESULT_OK up, so a completed
     * registration closes both screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes any pending tick so the countdown stops posting once the user leaves with back.
        handler.removeCallbacks(run);
    }

}
