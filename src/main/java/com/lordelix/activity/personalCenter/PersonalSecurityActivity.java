/*
 * Lets the user either set a security question with an answer, or replace the answer to an
 * existing question, each confirmed by a code sent by email. On creation, loadData fetches the
 * current security info; if it holds a non-empty question, the screen switches from the set layout
 * to the edit layout. The text watcher recomputes the shared canSubmit flag from the three fields
 * of whichever layout is visible, and the submit buttons act only while it is true. The send-code
 * buttons check their own fields, start a countdown that locks the button, and request the email
 * code. Both submits post to the same endpoint, told apart by the act value, and close the screen
 * on success.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.personalCenter.MyEmail;
import com.lordelix.model.personalCenter.MySecurity;
import com.lordelix.model.personalCenter.PersonalInfo;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

/**
 * 密保管理
 */
public class PersonalSecurityActivity extends NetBaseAppCompatActivity implements TextWatcher {
    public static final String TAG = "PersonalSecurityActivity";
    public CommonTitleBar titleBar;
    public RelativeLayout setLayout;
    public RelativeLayout editLayout;
    public EditText questionInput;
    public EditText answerInput;
    public EditText emailValidInput;
    public TextView sendCodeButton;
    public TextView submitSetButton;
    public TextView questionText;
    public EditText oldAnswerInput;
    public EditText newAnswerInput;
    public EditText editEmailValidInput;
    public TextView sendEditCodeButton;
    public TextView submitEditButton;
    public TextView firstServiceLink;
    public TextView secondServiceLink;
    /**
     * Not read or written anywhere in this class.
     */
    public PersonalInfo personalInfo;
    public MyEmail email;
    /**
     * Null until loadData succeeds and Gson parses a non-null result. The set flow's send-code
     * click is ignored while it is null, and the edit submit reads its question.
     */
    public MySecurity security;

    /**
     * One flag shared by both layouts. onTextChanged rewrites it on every keystroke for the
     * visible layout, and both submit clicks check it.
     */
    public boolean canSubmit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd);
        StatusBarUtil.applyTransparentStatusBar(this);
        initViews();
        bindClickListeners();
        // The same watcher is attached to all six inputs, so any edit runs onTextChanged. That
        // method decides by layout visibility which group of fields to check.
        questionInput.addTextChangedListener(this);
        answerInput.addTextChangedListener(this);
        emailValidInput.addTextChangedListener(this);
        oldAnswerInput.addTextChangedListener(this);
        newAnswerInput.addTextChangedListener(this);
        editEmailValidInput.addTextChangedListener(this);
        // Both links do the same thing. sendEmailCode makes them visible when the code request
        // succeeds.
        firstServiceLink.setOnClickListener(v -> jumpToMyService(null));
        secondServiceLink.setOnClickListener(v -> jumpToMyService(null));
    }

    /**
     * A field initializer, so it runs when the activity is constructed, before onCreate, and reads
     * the interval once. Only the set flow's timer uses it. The edit flow reads ConfigManager
     * again on each click.
     */
    public int countDownSeconds = ConfigManager.getEmailCodeInterval();

    private void initViews() {
        titleBar = findViewById(R.id.Lv);
        setLayout = findViewById(R.id.Tr);
        editLayout = findViewById(R.id.r1);
        questionInput = findViewById(R.id.Ca);
        answerInput = findViewById(R.id.la);
        emailValidInput = findViewById(R.id.na);
        sendCodeButton = findViewById(R.id.Jr);
        submitSetButton = findViewById(R.id.pr);
        questionText = findViewById(R.id.mj);
        oldAnswerInput = findViewById(R.id.lj);
        newAnswerInput = findViewById(R.id.Fh);
        editEmailValidInput = findViewById(R.id.mr);
        sendEditCodeButton = findViewById(R.id.Gh);
        submitEditButton = findViewById(R.id.Hh);
        firstServiceLink = findViewById(R.id.E6);
        secondServiceLink = findViewById(R.id.F6);

        titleBar.setMiddleTitle(getResources().getString(R.string.q6));

        // Runs after every view lookup, because the async callback touches the layouts and
        // questionText. Until the response arrives, the set layout is what the user sees.
        loadData();
    }

    public void bindClickListeners() {
        sendCodeButton.setOnClickListener(v -> onSendSetCodeClick(v));
        submitSetButton.setOnClickListener(v -> onSubmitSetClick(v));
        sendEditCodeButton.setOnClickListener(v -> onSendEditCodeClick(v));
        submitEditButton.setOnClickListener(v -> onSubmitEditClick(v));
    }

    /**
     * Needs the loaded security info plus a non-blank question and answer. The emailed code is not
     * needed yet, since this click is what requests it.
     */
    private void onSendSetCodeClick(View v) {
        if (security == null) {
            return;
        }
        if (!TextUtils.isEmpty(questionInput.getText().toString().trim()) && !TextUtils.isEmpty(answerInput.getText().toString().trim())) {

        } else {
            show("密保问题或密码密保答案不能为空");
            return;
        }
        // The countdown starts before the request is sent and whatever its outcome, so the button
        // locks as soon as validation passes.
        startCountDown();
        sendEmailCode();
    }

    /**
     * canSubmit is true only when all three set fields are non-blank. submitSetQuestion still
     * checks them again itself.
     */
    private void onSubmitSetClick(View v) {
        if (canSubmit) {
            submitSetQuestion();
        }
    }

    /**
     * Unlike the set flow, there is no check on security here. Both answers must be non-blank and
     * must differ after trimming. For example, "abc " and "abc" count as equal and are rejected.
     */
    private void onSendEditCodeClick(View v) {
        if (TextUtils.isEmpty(oldAnswerInput.getText().toString().trim()) || TextUtils.isEmpty(newAnswerInput.getText().toString().trim())) {
            show("密保答案或旧密保答案不能为空！");
            return;
        }
        if (oldAnswerInput.getText().toString().trim().equals(newAnswerInput.getText().toString().trim())) {
            show("新密保答案不能与原密保答案一样，请重新输入新密保答案");
            return;
        } else {
            // A new timer is created on each valid click. The button stops taking clicks only at
            // the first tick, which CountDownTimer delivers right after start.
            new NewCountDown(ConfigManager.getEmailCodeInterval() * 1000, 1000L).start();
        }
        sendEmailCode();
    }

    private void onSubmitEditClick(View v) {
        if (canSubmit) {
            submitEditQuestion();
        }
    }

    public void startCountDown() {
        // Seconds become milliseconds, with one tick per second. An interval of 60 gives 60000 ms
        // and about 60 ticks.
        new CountDown(countDownSeconds * 1000, 1000L).start();
    }

    /**
     * Drives sendCodeButton only. While it runs, each tick shows the locked look and the seconds
     * left, and onFinish brings back the clickable look.
     */
    public class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The label is reset here because onTick leaves it showing a count.
            sendCodeButton.setText("发送验证码");
            sendCodeButton.setClickable(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.cd));
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ca));
            // Setting a background drawable can replace the view's padding with the drawable's own
            // padding, so 5dp is applied again after every background change.
            sendCodeButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.bj));
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cn));
            sendCodeButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f));
            // Integer division rounds down. A tick at 58999 ms left shows 58.
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒后再次发送");
        }
    }

    /**
     * A copy of CountDown for sendEditCodeButton, so each layout's send button locks and unlocks
     * on its own timer.
     */
    public class NewCountDown extends CountDownTimer {
        public NewCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendEditCodeButton.setText("发送验证码");
            sendEditCodeButton.setClickable(true);
            sendEditCodeButton.setTextColor(getResources().getColor(R.color.cd));
            sendEditCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ca));
            sendEditCodeButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendEditCodeButton.setClickable(false);
            sendEditCodeButton.setTextColor(getResources().getColor(R.color.bj));
            sendEditCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cn));
            sendEditCodeButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 5.0f));
            sendEditCodeButton.setText(millisUntilFinished / 1000 + "秒后再次发送");
        }
    }

    /**
     * Called only after security parsed as non-null. An empty question keeps the set layout,
     * meaning no question exists yet, and the edit layout shows the stored question as read-only
     * text.
     */
    public void switchToEditLayout() {
        if (!security.getQuestion().equals("")) {
            setLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            questionText.setText(security.getQuestion());

        }
    }

    public void submitSetQuestion() {
        // Fails silently if any field is blank after trimming. Through the submit button this
        // can't happen, because canSubmit needs the same three fields.
        if (!TextUtils.isEmpty(questionInput.getText().toString().trim()) && !TextUtils.isEmpty(answerInput.getText().toString().trim()) && !TextUtils.isEmpty(emailValidInput.getText().toString().trim())) {

        } else {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("question", questionInput.getText().toString().trim());
        map.put("answer", answerInput.getText().toString().trim());
        map.put("email_valid", emailValidInput.getText().toString().trim());
        // "set" and "edit" share this endpoint, and the act value tells the server which operation
        // to run.
        map.put("act", "set");
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "securityinfo_quest_edit_submit", new NetRequestCallback(this) {

            @Override
            public void successCallBack(String json) {
                // On success the screen closes. No failure override is defined here, so
                // NetRequestCallback's own handling applies.
                PersonalSecurityActivity.this.finish();
            }
        }, map);
    }

    public void submitEditQuestion() {
        if (!TextUtils.isEmpty(oldAnswerInput.getText().toString().trim()) && !TextUtils.isEmpty(newAnswerInput.getText().toString().trim()) && !TextUtils.isEmpty(editEmailValidInput.getText().toString().trim())) {

        } else {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // The question is not typed in the edit layout. It is the one loaded into security and
        // shown in questionText.
        map.put("question", security.getQuestion());
        map.put("old_answer", oldAnswerInput.getText().toString().trim());
        map.put("answer", newAnswerInput.getText().toString().trim());
        map.put("email_valid", editEmailValidInput.getText().toString().trim());
        // Besides act, the edit request sends old_answer, which the server can check before it
        // stores the new answer.
        map.put("act", "edit");
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "securityinfo_quest_edit_submit", new NetRequestCallback(this) {

            @Override
            public void successCallBack(String json) {
                PersonalSecurityActivity.this.finish();
            }
        }, map);
    }

    /**
     * Both send buttons use this same request, which carries only the device type. The server
     * decides where the code goes.
     */
    public void sendEmailCode() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "securityinfo_quest_send_email_valid", new NetRequestCallback(this) {

            // Does nothing beyond the base behaviour.
            @Override
            public void requestFailure(String error) {
                super.requestFailure(error);
            }

            @Override
            public void successCallBack(String json) {
                // Shows the service links once a code has been sent, for users who do not receive
                // it.
                firstServiceLink.setVisibility(View.VISIBLE);
                secondServiceLink.setVisibility(View.VISIBLE);
            }
        }, map);
    }

    /**
     * Both error-code dialogs end the screen on cancel. On confirm they first open
     * PersonalEmailActivity.
     */
    private void onError001Cancel() {
        finish();
    }

    private void onError001Confirm() {
        jumpActivity(PersonalEmailActivity.class, true);
        finish();
    }

    private void onError002Cancel() {
        finish();
    }

    private void onError002Confirm() {
        jumpActivity(PersonalEmailActivity.class, true);
        finish();
    }

    /**
     * Fetches the current security question. Only a success response changes the layout, and the
     * failure path shows dialogs only for two known codes.
     */
    public void loadData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        map.put("v2", "1");
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "securityinfo_quest_edit", new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorcode) {
                // Exact string match. Any other error code gives no dialog here, and the screen
                // stays on the set layout.
                if (errorcode.equals("Error_Code:001")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PersonalSecurityActivity.this.getResources().getString(R.string.z5), PersonalSecurityActivity.this.getResources().getString(R.string.A5),
                            PersonalSecurityActivity.this.getResources().getString(R.string.l2), PersonalSecurityActivity.this, () -> onError001Cancel(), () -> onError001Confirm());
                }
                if (errorcode.equals("Error_Code:002")) {
                    // Same icon and buttons as the 001 dialog, with a different message resource.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PersonalSecurityActivity.this.getResources().getString(R.string.s5), PersonalSecurityActivity.this.getResources().getString(R.string.A5),
                            PersonalSecurityActivity.this.getResources().getString(R.string.l2), PersonalSecurityActivity.this, () -> onError002Cancel(), () -> onError002Confirm());
                }

            }

            @Override
            public void successCallBack(String json) {
                // Gson returns null for empty JSON input, which leaves security null and the set
                // layout showing.
                security = new Gson().fromJson(json, MySecurity.class);
                if (security != null) {
                    switchToEditLayout();
                }
            }
        }, map);
    }

    /**
     * Left empty. Only onTextChanged is used from TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the visible layout's fields decide canSubmit. The two checks are separate ifs, and
        // in practice only one layout is visible at a time.
        if (setLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(questionInput.getText().toString().trim()) && !TextUtils.isEmpty(answerInput.getText().toString().trim()) && !TextUtils.isEmpty(emailValidInput.getText().toString().trim())) {
                canSubmit = true;
                // The enabled and disabled looks differ only by drawable. The 10dp padding is
                // applied again because setting the background can reset it.
                submitSetButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                submitSetButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f));
            } else {
                canSubmit = false;
                submitSetButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                submitSetButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f));
            }
        }
        // After switchToEditLayout has run, this branch alone updates canSubmit, from the old
        // answer, the new answer and the email code.
        if (editLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(oldAnswerInput.getText().toString().trim()) && !TextUtils.isEmpty(newAnswerInput.getText().toString().trim()) && !TextUtils.isEmpty(editEmailValidInput.getText().toString().trim())) {
                canSubmit = true;
                submitEditButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                submitEditButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f));
            } else {
                canSubmit = false;
                submitEditButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                submitEditButton.setPadding(DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f), DensityUtil.dipToPx(PersonalSecurityActivity.this, 10.0f));
            }

        }
    }

    /**
     * Left empty, because onTextChanged already reacts to every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
