/*
 * Compose screen for a site message, either new or a reply. Intent extras set the reply id, focus
 * behaviour, task mode and heading, and the tips text comes from the system config. Submitting
 * requires both title and content. It posts them to message_send_submit, and on success returns
 * RESULT_OK and finishes, which callers using request 10020 treat as a cue to refresh.
 */
package com.lordelix.activity.siteMessage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.SystemConfigBean;

import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class WriteMessageActivity extends NetBaseAppCompatActivity {

    public static final String TAG = "WriteMessageActivity";

    public TextView titleText;

    public EditText titleEdit;

    public EditText contentEdit;

    public TextView submitButton;

    public TextView tipsText;

    public String replyId;

    public boolean fromReceiveBox;

    public boolean isTask;

    public boolean fromMessageCenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The clipboard check is switched off before super.onCreate so the flag is set when the
        // base onCreate runs.
        this.needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl);
        StatusBarUtil.applyTransparentStatusBar(this);
        replyId = getIntent().getStringExtra("id");
        // A missing or empty id becomes "0". That value is sent as reply_id for a new message and
        // is tested below to choose the heading.
        if (TextUtils.isEmpty(replyId)) {
            replyId = "0";
        }
        titleText = findViewById(R.id.Kw);
        titleEdit = findViewById(R.id.Ga);
        contentEdit = findViewById(R.id.u2);
        submitButton = findViewById(R.id.Er);
        tipsText = findViewById(R.id.xv);

        fromReceiveBox = getIntent().getBooleanExtra("fromReceiveBox",false);
        isTask = getIntent().getBooleanExtra("isTask",false);

        // When opened from the received box, the content field takes focus straight away.
        if (fromReceiveBox) {
            contentEdit.setFocusable(true);
            contentEdit.requestFocus();
            contentEdit.setFocusableInTouchMode(true);
        }


        fromMessageCenter = getIntent().getBooleanExtra("fromMessageCenter",false);
        // The heading is changed only for callers that set fromMessageCenter. Otherwise the
        // layout's own text stays.
        if (fromMessageCenter) {
            if (!replyId.equalsIgnoreCase("0")) {
                //回复；
                titleText.setText("站内信");
            } else {
                titleText.setText("发送站内信");
            }
        }

        //设置tips
        SystemConfigBean configBean = ConfigManager.getSystemConfig();


        // The general tip is applied first. In task mode a non-empty task tip then replaces it. A
        // null config leaves the layout text unchanged.
        if (configBean != null && !TextUtils.isEmpty(configBean.suggest_tips)) {
            tipsText.setText(configBean.suggest_tips);
        }

        //是否为任务征集的留言
        if (isTask) {

            if (configBean != null && !TextUtils.isEmpty(configBean.suggest_tips_task)) {
                tipsText.setText(configBean.suggest_tips_task);
            }

        }


        submitButton.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(titleEdit.getText().toString())
                    && !TextUtils.isEmpty(contentEdit.getText().toString())) {
                submitMessage();
            } else {
                // With both fields empty, the content message wins, so one tap shows only one
                // prompt.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    show(R.string.t3);
                } else if (TextUtils.isEmpty(titleEdit.getText().toString())){
                    show(R.string.u3);
                }
            }
        });

        findViewById(R.id.dg).setOnClickListener(view -> {
            onBackPressed();
        });

        findViewById(R.id.nt).setOnClickListener(view -> {
            // Inside the message center this control just goes back. From elsewhere it opens
            // MessagesActivity.
            if (fromMessageCenter) {
                onBackPressed();
            } else {
                jumpActivity(MessagesActivity.class, true);
            }
        });
    }

    public final void submitMessage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("reply_id",replyId);
        params.put("title",titleEdit.getText().toString());
        params.put("content", contentEdit.getText().toString());
        // from_type is a fixed literal, and is_task is sent as "1" or "0".
        params.put("from_type", "安卓APP");
        params.put("is_task",isTask ? "1" : "0");
        HttpHelper.post(
                this,
                Constant.getMemberServiceUrl() + "message_send_submit",
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String json) {
                        // Callers check this RESULT_OK in onActivityResult to broadcast a box
                        // refresh.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                },
                params
        );
    }

}
