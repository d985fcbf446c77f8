/*
 * Runs the password recovery screen: the Next button validates the user name and phone-or-email
 * fields, and a successful validation posts both to the forgetpwd service, whose question and uid
 * choose the next screen. An input containing "@" goes by email, either straight to a reset
 * request when no question is set or to the email screen; any other input goes to the phone
 * screen. Every screen opened here uses request code 7871, and a RESULT_OK under that code closes
 * this activity.
 */
package com.lordelix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.DebugLog;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Rules;
import com.mobsandgeeks.saripaar.Validator;

import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.Constant;

public class ForgotPasswordActivity extends NetBaseActivity implements Validator.ValidationListener {
	public static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    @ViewInject(R.id.registName)
    private EditText registName;
    @ViewInject(R.id.phoneOrEmail)
    private EditText phoneOrEmail;
    @ViewInject(R.id.nexttBtn)
    private TextView nexttBtn;
    /**
     * Last non-empty phone-or-email value taken in click; it starts empty and is what every
     * request sends.
     */
    String input="";
	/**
	 * question and uid are filled from the forgetpwd reply before gotoNextStep reads them.
	 */
	String question;
	String uid;
    
    protected void onCreate(android.os.Bundle savedInstanceState) {
    	// Set before super.onCreate so the title is already in place when the base class's
    	// onCreate runs.
    	title = getResources().getString(R.string.forgotPasswordTitle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ViewUtils.inject(this);
        getOverflowMenu();
        
        validator = new Validator(this);
        validator.setValidationListener(this);

    };
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;
     case R.id.goHomePage:
     	jumpActivity(MainActivityGroup.class, false);
         break;
    case R.id.contactService:
    	jumpToMyService(null);
        break;
        default:
            break;
        }
        return true;
    }
    
    /**
     * Rules are put on every click rather than once in onCreate. When the phone/email text is
     * non-empty and differs from the last value, validator.removeRulesFor runs on the field before its rule is
     * put again. input is updated at that point, so it holds the last non-empty value entered, and
     * the later requests send that value.
     */
    @OnClick({R.id.nexttBtn})
    public void click(View v) {
        validator.put(registName, Rules.required(getResources().getString(R.string.inputCheckFailureUserName), false));
        validator.put(phoneOrEmail, Rules.required(getResources().getString(R.string.inputCheckFailurePhoneOrEmail), false));
       
        String inputNew = phoneOrEmail.getText().toString();
        if(!TextUtils.isEmpty(inputNew)){
        	if(!input.equals(inputNew)){
        		validator.removeRulesFor(phoneOrEmail);
	        	this.input = inputNew;
        	}
        }
        // Put again after any removal so the field carries a required rule when validate runs;
        // validate then calls onSuccess or onFailure.
        validator.put(phoneOrEmail, Rules.required(getResources().getString(R.string.inputCheckFailurePhoneOrEmail), false));
        validator.validate();
    }
    
    private Validator validator;
    @Override
    public void preValidation() {
    }
    
    @Override
    public void onSuccess() {
        checkSecureQuestion();
    }

    @Override
    public void onFailure(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        // Only an EditText can show an inline error, so the failed field gets focus and the
        // message; other views fall back to a toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onValidationCancelled() {
    }

	/**
	 * Reached only after checkSecureQuestion parsed a reply; the bundle carries input, trimmed
	 * name, question and uid to the next screen.
	 */
	final void gotoNextStep() {
		Bundle bundle = new Bundle();
		bundle.putString("input", input);
		bundle.putString("name", registName.getText().toString().trim());
		bundle.putString("question", question);
		bundle.putString("uid", uid);
		if(this.input.contains("@")){
			if (TextUtils.isEmpty(question)) {
				// 如果没设置密保问题，直接发邮件
				resetPassword();
			}else{
				jumpActivityForResult(SetPasswordByEmailActivity.class,bundle, 7871,false);
			}
		}else{
			jumpActivityForResult(SetPasswordByPhoneNumberActivity.class,bundle, 7871,false);
		}
		
	}

	/**
	 * Posts the name and stored input with an empty answer to forgetpwd_reset_pwd; on success it
	 * opens the email result screen with input and finishes this activity.
	 */
	private void resetPassword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", registName.getText().toString().trim());
		params.put("info", input);
		params.put("answer", "");

		NetRequest.post(this, Constant.getPublicServiceUrl() + "forgetpwd_reset_pwd", new JsonCallback(this) {
			@Override
			public void successCallBack(String result) {
				DebugLog.info(TAG, "result=" + result);
				Bundle bundle = new Bundle();
				bundle.putString("input", input);
				jumpActivityForResult(SetPasswordByEmailResultActivity.class,bundle, 7871,false);
				finish();
			}
		}, params);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	DebugLog.info("adsfas","request="+requestCode+"|result="+resultCode+"|ok="+RESULT_OK);
    	// Any screen launched with code 7871 returning RESULT_OK ends the recovery flow here;
    	// other results leave this screen open.
    	if(requestCode==7871 && resultCode==RESULT_OK){
    		finish();
    	}
    }
    
    /**
     * Gson target for the forgetpwd reply; only the question and uid members are read.
     */
    class CheckResult{
		public String question;
		public String uid;
	}

	private void checkSecureQuestion() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", registName.getText().toString().trim());
		// The stored input goes under the email key whatever its form, a phone number included.
		params.put("email", input);

		NetRequest.post(this, Constant.getPublicServiceUrl() + "forgetpwd", new JsonCallback(this) {
			@Override
			public void successCallBack(String result) {
				DebugLog.info(TAG, "result=" + result);
				// If parsing yields null, the error is shown and the flow stops here.
				CheckResult checkResult = new Gson().fromJson(result, CheckResult.class);
				if(checkResult!=null){
					question = checkResult.question;
					uid = checkResult.uid;
				}else{
					show(R.string.error);
					return;
				}
				gotoNextStep();
			}
		}, params);
	}
}
