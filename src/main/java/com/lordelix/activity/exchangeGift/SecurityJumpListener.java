/*
 * Runs when the user confirms the security dialog. It picks a settings screen from the Error_Code
 * markers in the saved response, opens that screen, and then closes the exchange activity.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.activity.personalCenter.BindingPhoneActivity;
import com.lordelix.activity.personalCenter.PersonalEmailActivity;
import com.lordelix.activity.personalCenter.PersonalSecurityActivity;
import com.lordelix.base.util.DialogUtils;

class SecurityJumpListener implements DialogUtils.ConfirmListener {
    final ExchangeDetailCallback exchangeCallback;
    final String responseText;

    SecurityJumpListener(ExchangeDetailCallback exchangeCallback, String responseText) {
        this.exchangeCallback = exchangeCallback;
        this.responseText = responseText;
    }

    @Override
    public void onConfirm() {
        // Checks run in priority order: phone codes 004 and 005 first, then 003, then email codes
        // 001 and 002, so a response holding both 001 and 004 opens phone binding.
        if (responseText.indexOf("Error_Code:004") >= 0 || responseText.indexOf("Error_Code:005") >= 0) {
            //手机未设置或者未绑定  转到绑定手机界面
            exchangeCallback.activity.jumpActivity(BindingPhoneActivity.class, true);
        } else if (responseText.indexOf("Error_Code:003") >= 0) {
            //密保未设置  转到安全设置界面
            exchangeCallback.activity.jumpActivity(PersonalSecurityActivity.class, true);
        } else if (responseText.indexOf("Error_Code:001") >= 0 || responseText.indexOf("Error_Code:002") >= 0) {
            //邮箱未设置或者未绑定  转到绑定邮箱界面
            exchangeCallback.activity.jumpActivity(PersonalEmailActivity.class, true);
        }
        // finish runs after every branch, including when no code matches and no screen opens.
        exchangeCallback.activity.finish();
    }
}
