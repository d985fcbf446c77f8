/*
 * Shows a phone-change request that is under review, identified by the updateId extra, and offers
 * ways to leave. Reapplying asks for confirmation, posts update_id to check_mobile_reset and
 * finishes on success. The back-to-main button and the back key finish directly. Each of these
 * exits sets the shouldJumpToPersonalInfoPage preference and returns RESULT_OK, which the
 * photo-step screen treats as its cue to finish too.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.CommonTitleBarMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.JsonCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;

public class ModifyPhoneStepAuditingActivity extends NetBaseAppCompatActivity {

    public static final String TAG = "ModifyPhoneStepAuditingActivity";

    //申请ID
    public String updateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_auditing);
        StatusBarUtil.applyTransparentStatusBar(this);

        ArrayList<CommonTitleBarMenuItem> commonTitleBarMenuItems = new ArrayList<>();
        commonTitleBarMenuItems.add(new CommonTitleBarMenuItem(R.mipmap.icon_setting, getResources().getString(R.string.common_titlebar_menu_item)));
        setTitleBarMenuItems(commonTitleBarMenuItems);

        // 获取updateId
        updateId = getIntent().getStringExtra("updateId");
        // Without the id there is nothing to reset, so the screen closes before any listener is
        // set and returns no result.
        if (TextUtils.isEmpty(updateId)) {
            ModifyPhoneStepAuditingActivity.this.show(R.string.modify_step_start_error);
            ModifyPhoneStepAuditingActivity.this.finish();
            return;
        }
        
        // 重新申请
        findViewById(R.id.line_reapply).setOnClickListener(v -> {
            // Only the last callback does work: it starts the reset request. The other callback is
            // empty, so that choice just dismisses the dialog.
            DialogHelper.showFourLineDialogConfirm(null, "重新申请会导致原填写的资料失效，确定要重新申请?", "取消", "确定", ModifyPhoneStepAuditingActivity.this, new DialogHelper.ActionCallback() {
                @Override
                public void run() {

                }
            }, () -> resubmitApplication());
        });
        
        findViewById(R.id.linearlayout_back_main).setOnClickListener(v -> {
            PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
            setResult(RESULT_OK);
            finish();
        });

        findViewById(R.id.title_bar_menu).setOnClickListener(v -> showMenu(v));
    }
    
    private void resubmitApplication() {
        submitReset();
    }

    public final void submitReset() {
        HashMap<String, String> params = new HashMap<>();
        params.put("update_id", updateId);
        // Only successCallBack is overridden, so the screen closes only after a successful reset
        // and otherwise stays open.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "check_mobile_reset", new JsonCallback(ModifyPhoneStepAuditingActivity.this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
                ModifyPhoneStepAuditingActivity.this.setResult(RESULT_OK);
                ModifyPhoneStepAuditingActivity.this.finish();
            }
        }, params);
    }

    @Override
    public void onBackPressed() {
        PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
        setResult(RESULT_OK);
        finish();
    }
}
