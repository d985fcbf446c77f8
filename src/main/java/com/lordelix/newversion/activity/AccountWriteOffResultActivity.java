/*
 * Final screen of account cancellation: it sets the title and shows the msg extra, the raw
 * member_cancel_submit response passed by AccountWriteOffReasonActivity, in a text view.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;

import app.ui.StatusBarUtil;

public class AccountWriteOffResultActivity extends AppCompatActivity {

    public CommonTitleBar titleBar;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        messageView = findViewById(R.id.u2);
        titleBar.setMiddleTitle("账户注销");
        // A missing msg extra gives null, and TextView shows null as empty text.
        messageView.setText(getIntent().getStringExtra("msg"));
    }

}
