/*
 * Shows the user's email address and whether it is verified, and lets them set an address and
 * resend the check mail. loadData posts email_edit and parses the reply into emailInfo.
 * showEmailStatus then switches from the entry layout to the display layout with a verified or
 * unverified label. saveEmail posts the typed address to edit_email and, on success, shows the
 * display layout and the resend button. sendCheckEmail posts send_check_email and, on success,
 * changes the resend text and shows resendLayout.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.personalCenter.MyEmail;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class PersonalEmailActivity extends NetBaseAppCompatActivity {


    public static final String TAG = "PersonalEmailActivity";

    public CommonTitleBar titleBar;
    public EditText emailInput; //邮件输入
    public TextView saveEmailButton; //保存邮件按钮
    public LinearLayout emailEntryLayout; //邮件输入状态
    public LinearLayout emailDisplayLayout; //邮件显示状态
    public TextView emailStatusText; //邮件状态文本

    public TextView resendButton; //重新发送验证邮件

    public RelativeLayout resendLayout; //重新发送页面
    /**
     * Set only by loadData's success callback; showEmailStatus is called only after a non-null
     * check.
     */
    public MyEmail emailInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cz);
        initView();
        // The request is asynchronous, so bindClicks runs at once and the buttons work before the
        // status reply arrives.
        loadData();
        bindClicks();
    }

    private void initView() {

        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) this.findViewById(R.id.Lv);
        emailInput = (EditText) this.findViewById(R.id.qa);
        saveEmailButton = (TextView) this.findViewById(R.id.F4);
        emailEntryLayout = (LinearLayout) this.findViewById(R.id.m0);
        emailDisplayLayout = (LinearLayout) this.findViewById(R.id.G4);
        emailStatusText = (TextView) this.findViewById(R.id.J4);
        resendButton = (TextView) this.findViewById(R.id.Fr);
        resendLayout = (RelativeLayout) this.findViewById(R.id.bi);

        titleBar.setMiddleTitle(getResources().getString(R.string.l6)); //设置标题

    }


    /**
     * 绑定保存邮件和重新发送的点击事件
     */
    public void bindClicks() {
        saveEmailButton.setOnClickListener(view -> onSaveEmailClick(view));
        resendButton.setOnClickListener(view -> onResendClick(view));
    }

    /**
     * 点击保存邮件
     */
    private void onSaveEmailClick(View v) {
        saveEmail();
    }

    /**
     * 点击重新发送邮件.
     */
    private void onResendClick(View v) {
        sendCheckEmail();
    }

    /**
     * 保存邮箱
     */
    public void saveEmail() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The address is trimmed, and unlike the other two requests here no device_type is sent.
        map.put("email", emailInput.getText().toString().trim());
        String url = Constant.getMemberServiceUrl() + "edit_email";
        HttpHelper.post(this, url, new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String json) {
                // The field is read again when the response arrives rather than reusing the value
                // sent.
                String email = emailInput.getText().toString().trim();
                emailEntryLayout.setVisibility(View.GONE);
                emailDisplayLayout.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
                // The status is set as plain text with a fixed suffix, whereas showEmailStatus
                // builds styled text through Html.
                emailStatusText.setText(email + "(\u672a\u9a8c\u8bc1)");
            }
        }, map);
    }

    /**
     * 发送验证邮件
     */
    public void sendCheckEmail() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        String url = Constant.getMemberServiceUrl() + "send_check_email";
        HttpHelper.post(this, url, new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String json) {
                // Success changes the resend label to a fixed string and reveals resendLayout.
                resendButton.setText("10\u5206\u949f\u91cd\u65b0\u53d1\u9001");
                resendLayout.setVisibility(View.VISIBLE);
            }
        }, map);
    }

    public void showEmailStatus() {
        // An empty address leaves the layouts as the XML defines them. Email_checked "0" shows the
        // unverified label plus the resend button; any other value shows the verified label and
        // leaves the button's visibility unchanged.
        if (!emailInfo.getEmail().equals("")) {
            if (emailInfo.getEmail_checked().equals("0")) {
                emailEntryLayout.setVisibility(View.GONE);
                emailDisplayLayout.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the address plus a grey, bold suffix into a Spanned for the
                // TextView.
                Spanned state = Html.fromHtml(emailInfo.getEmail() + "  <font color=#AAAAAA><b>(\u672a\u9a8c\u8bc1)</b></font>");
                emailStatusText.setText(state);
            } else {
                emailEntryLayout.setVisibility(View.GONE);
                emailDisplayLayout.setVisibility(View.VISIBLE);
                Spanned state = Html.fromHtml(emailInfo.getEmail() + "  <font color=#AAAAAA><b>(\u5df2\u9a8c\u8bc1)</b></font>");
                emailStatusText.setText(state);
            }
        }
    }


    /**
     * Gson returns null for an empty body, which the null check guards before showEmailStatus
     * dereferences emailInfo.
     */
    public final void loadData() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        String url = Constant.getMemberServiceUrl() + "email_edit";
        HttpHelper.post(this, url, new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String json) {
                emailInfo = new Gson().fromJson(json, MyEmail.class);
                if (emailInfo != null) {
                    showEmailStatus();
                }
            }
        }, map);
    }
}
