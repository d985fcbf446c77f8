/*
 * Lets the member enter a QQ number and submit it to the member edit endpoint. The activity
 * watches its own input field: onTextChanged sets hasInput and swaps the button background, and
 * the click handler submits only while hasInput is true. A successful reply closes the screen.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;

import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

/*

* 我的QQ修改

*/

public class PersonalQqActivity extends NetBaseAppCompatActivity implements TextWatcher {

    public static String TAG = PersonalQqActivity.class.getSimpleName();

    public CommonTitleBar titleBar;
    public EditText qqInput;
    public TextView submitButton;
    /**
     * True when the trimmed input is non-empty; the submit button checks it before calling
     * submitQq.
     */
    public boolean hasInput = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        qqInput = findViewById(R.id.Ba);
        submitButton = findViewById(R.id.Fq);
        titleBar.setMiddleTitle("我的QQ");
        bindSubmitListener();
        qqInput.addTextChangedListener(this);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so a field holding only spaces counts as empty and disables
        // submitting.
        if (!TextUtils.isEmpty(qqInput.getText().toString().trim())) {
            hasInput = true;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            // Padding is set again after each background swap because setting a background
            // drawable can replace the view's padding with the drawable's own; all four sides get
            // 10dp.
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F),
                    DensityUtil.dipToPx(this, 10.0F));

        } else {
            hasInput = false;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F),
                    DensityUtil.dipToPx(this, 10.0F));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    public void bindSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while the input is empty do nothing.
                if (hasInput)
                    submitQq();
            }
        });
    }

    public void submitQq() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_type", "app");
        // The fixed flags device_type and v2 go with the trimmed QQ text.
        params.put("v2", "1");
        params.put("qq", qqInput.getText().toString().trim());


        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_edit_submit"/*后台接口*/,
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String response) {
                        // Closing only on success returns to the previous screen; on failure the
                        // screen stays open and NetRequestCallback handles the error.
                        PersonalQqActivity.this.finish();
                    }

                    @Override
                    public void requestFailure(String responses) {
                        super.requestFailure(responses);
                    }

                }, params);

    }


}
