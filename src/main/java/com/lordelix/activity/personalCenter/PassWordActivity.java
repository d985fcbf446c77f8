/*
 * Lets the user set a new password, with an optional security-question answer and old password.
 * onCreate finds the views, requests securityinfo_edit and binds the submit button. It also
 * registers the activity itself as the TextWatcher on all four inputs. onTextChanged sets
 * formValid and the button background from the two new-password fields. A tap compares those
 * fields and posts securityinfo_edit_submit; on success the screen finishes. securityInfo decides
 * which rows are shown and which optional values are sent.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.personalCenter.PassWordBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class PassWordActivity extends NetBaseAppCompatActivity implements TextWatcher {


    public static String TAG = "PassWordActivity";

    public CommonTitleBar titleBar;
    public TextView questionText; //问题标题
    public EditText answerInput; //问题

    public EditText oldPasswordInput; //旧密码
    public EditText newPasswordInput; //新密码1
    public EditText renewPasswordInput; //新密码2
    public TextView submitButton; //提交按钮
    public LinearLayout questionLayout;
    public RelativeLayout oldPasswordLayout;

    public PassWordBean securityInfo;
    /**
     * Set only in onTextChanged; the submit listener reads it to decide whether a tap does
     * anything.
     */
    public boolean formValid = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw);
        initView();
        loadData();
        bindSubmitClick();
        // Watchers are added after initView, so the fields are non-null. Because the activity is
        // the watcher, an edit in any of the four fields runs the same check.
        answerInput.addTextChangedListener(this);
        oldPasswordInput.addTextChangedListener(this);
        newPasswordInput.addTextChangedListener(this);
        renewPasswordInput.addTextChangedListener(this);
    }

    private void initView() {
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) this.findViewById(R.id.Lv);
        questionText = (TextView) this.findViewById(R.id.or);
        answerInput = (EditText) this.findViewById(R.id.lr);
        oldPasswordInput = (EditText) this.findViewById(R.id.ej);
        newPasswordInput = (EditText) this.findViewById(R.id.Bh);
        renewPasswordInput = (EditText) this.findViewById(R.id.bj);
        submitButton = (TextView) this.findViewById(R.id.o);
        questionLayout = (LinearLayout) this.findViewById(R.id.nr);
        oldPasswordLayout = (RelativeLayout) this.findViewById(R.id.fj);

        titleBar.setMiddleTitle(getResources().getString(R.string.b4));

    }


    // 绑定提交点击事件
    public void bindSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While formValid is false, a tap does nothing and shows no message.
                if (formValid == true) {
                    String newPassword = newPasswordInput.getText().toString().trim();
                    String reNewPassword = renewPasswordInput.getText().toString().trim();
                    // Both values are trimmed before the comparison, so "abc " and "abc" match;
                    // the trimmed values are also what submitPassword sends.
                    if (newPassword.equals(reNewPassword)) {
                        submitPassword();
                    } else {
                        show("\u8bf7\u786e\u5b9a\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e00\u81f4!");
                    }
                }
            }
        });
    }

    // 显示密保信息
    public void showSecurityInfo(PassWordBean pwb) {
        //问题
        if (!pwb.question.equals("")) {
            // A non-empty question is shown; an empty one hides the whole question block.
            questionText.setText(pwb.question);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
        //原密码
        if (pwb.pwd_empty.equals("1")) {
            // Only a pwd_empty value of "1" hides the old-password row; any other value leaves it
            // visible.
            oldPasswordLayout.setVisibility(View.GONE);
        }
    }

    // 提交表单请求数据
    public void submitPassword() {
        // securityInfo stays null until loadData succeeds, so a submit before then returns without
        // sending anything.
        if (securityInfo == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        //问题
        if (!securityInfo.question.equals("")) {
            // The answer is sent only when a question exists; otherwise an empty answer field is
            // sent.
            map.put("answer", answerInput.getText().toString().trim());
        } else {
            map.put("answer", "");
        }
        //原密码
        if (securityInfo.pwd_empty.equals("0")) {
            // The old password is sent only when pwd_empty is exactly "0"; any other value sends
            // an empty string.
            map.put("old_password", oldPasswordInput.getText().toString().trim());
        } else {
            map.put("old_password", "");
        }
        map.put("new_password", newPasswordInput.getText().toString().trim());
        map.put("renew_password", renewPasswordInput.getText().toString().trim());
        String url = Constant.getMemberServiceUrl() + "securityinfo_edit_submit";
        HttpHelper.post(PassWordActivity.this, url, new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String json) {
                // A successful submit closes the screen; failures go to the base callback
                // handling.
                finish();

            }
        }, map);
    }


    /**
     * 加载数据
     */
    public void loadData() {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = "";
        map.put("device_type", "app");
        url = Constant.getMemberServiceUrl() + "securityinfo_edit";

        HttpHelper.post(this, url, new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String json) {
                // The parsed bean is kept for submitPassword, and it is displayed only when the
                // parse gives a non-null result.
                securityInfo = new Gson().fromJson(json, PassWordBean.class);
                if (securityInfo != null) {
                    showSecurityInfo(securityInfo);
                }
            }
        }, map);
    }


    //输入监听
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for edits in any watched field but checks only the two new-password fields; the answer
     * and old password don't affect formValid.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // 检查输入的完整性
        if (!TextUtils.isEmpty(newPasswordInput.getText().toString().trim()) && !TextUtils.isEmpty(renewPasswordInput.getText().toString().trim())) {
            // A field holding only spaces counts as empty, because the text is trimmed before the
            // isEmpty check.
            formValid = true;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            // setBackgroundDrawable can replace the view's padding with the drawable's own, so the
            // 10dp padding is set again after each background swap.
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        } else {
            formValid = false;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
