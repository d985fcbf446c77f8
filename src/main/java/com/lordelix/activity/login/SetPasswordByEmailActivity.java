/*
 * Password reset by email. It receives the address, user name, uid and security question through
 * its intent and closes at once if the address, uid or name is empty. It shows the address and
 * question and requires a non-empty answer through a Saripaar Validator. Only when validation
 * succeeds does it post name, address and answer to forgetpwd_reset_pwd. On success it returns
 * RESULT_OK, finishes, and opens a screen confirming the address.
 */
package com.lordelix.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;

import java.util.HashMap;

import com.mobsandgeeks.saripaar.Validator;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Rules;

public class SetPasswordByEmailActivity extends NetBaseAppCompatActivity implements Validator.ValidationListener {
    public static final String TAG = "SetPasswordByEmailActivity";
    private EditText saftyAnswer;
    private TextView saftyQuestion;
    private TextView setPassword;
    private CommonTitleBar titleBar;
    /**
     * Runs the rules registered with put(); its outcome arrives through the listener methods at
     * the end of this class.
     */
    private Validator validator;
    private String emailAddress;


    private String name;
    private String uid;
    private String question;
    private TextView email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        saftyAnswer = (EditText) findViewById(R.id.pq);
        saftyQuestion = (TextView) findViewById(R.id.qq);
        setPassword = (TextView) findViewById(R.id.Sr);
        email = (TextView) findViewById(R.id.E4);
        titleBar.setMiddleTitle(getResources().getString(R.string.w1));

        validator = new Validator(this);
        validator.setValidationListener(this);

        emailAddress = getIntent().getStringExtra("input");
        name = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");
        question = getIntent().getStringExtra("question");
        // The question is not required, so a missing one just leaves the question text empty.
        if (TextUtils.isEmpty(emailAddress) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
            Toast.makeText(this, getString(R.string.z0),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        email.setText(emailAddress);
        saftyQuestion.setText(question);
        // The only rule: the answer must not be empty. The false argument is passed to
        // Rules.required as given.
        validator.put(saftyAnswer, Rules.required(
                getResources().getString(R.string.x3), false));
        setPassword.setOnClickListener(v -> setPasswordCheck());
    }


    private void requestCode() {

    }

    /**
     * Validation results come back through onSuccess or onFailure, so the request is sent only
     * from onSuccess.
     */
    private void setPasswordCheck() {
        validator.validate();
    }


    /**
     * The reset uses the name and address from the intent plus the trimmed answer; the server
     * decides whether the answer matches.
     */
    private void setPassword() {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_name", name);
        params.put("info", emailAddress);
        params.put("answer", saftyAnswer.getText().toString().trim());
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "forgetpwd_reset_pwd",
                new NetRequestCallback(this) {

                    @Override
                    public void successCallBack(String json) {
                        // The result is set and this screen finishes before the confirmation
                        // screen opens, so back from that screen does not return here.
                        setResult(Activity.RESULT_OK);
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("input", emailAddress);
                        jumpActivity(SetPasswordByEmailResultActivity.class, bundle, false);

                    }
                }, params);
    }

    @Override
    public void onFailure(View failedView, Rule<?> failedError) {
        // For an EditText, the field takes focus and shows the message inline; any other view gets
        // a short toast.
        String message = failedError.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationCancelled() {

    }

    @Override
    public void preValidation() {

    }

    @Override
    public void onSuccess() {
        // Reached only after every registered rule passes.
        setPassword();
    }

}
