/*
 * Confirms that a password-reset message was sent. It reads the address from the "input" extra and
 * closes with a toast if it is empty; otherwise it puts the address into a formatted string. Back
 * presses return the custom result code 7871.
 */
package com.lordelix.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;

import app.ui.StatusBarUtil;

public class SetPasswordByEmailResultActivity extends NetBaseAppCompatActivity {
    public static final String TAG = "SetPasswordByEmailResultActivity";
    private String emailAddress;
    private TextView result;
    private CommonTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        result = (TextView) findViewById(R.id.Lo);
        titleBar.setMiddleTitle(getResources().getString(R.string.w1));
        emailAddress = getIntent().getStringExtra("input");

        // Without an address there is nothing to fill into the message, so the screen closes right
        // away.
        if (TextUtils.isEmpty(emailAddress)) {
            Toast.makeText(this, getString(R.string.z0),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String s = String.format(getString(R.string.l1), emailAddress);
        result.setText(s);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives 7871 rather
        // than the default result.
        setResult(7871);
        super.onBackPressed();
    }
}
