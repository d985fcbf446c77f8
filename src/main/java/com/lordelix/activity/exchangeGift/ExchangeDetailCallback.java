/*
 * Handles the gift-exchange detail response for ToExchangeGiftActivity. On success it copies the
 * parsed lists and saved address ids onto the activity, then binds the views. On failure it looks
 * for Error_Code markers 001 to 005 in the text. When one is found it shows a confirm dialog
 * titled with the missing account setting, wired to FinishListener and SecurityJumpListener. Any
 * other failure goes to the base handler and closes the activity.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.R;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.model.exchangeGift.GiftExchangeDetailInfoBean;
import com.google.gson.Gson;

class ExchangeDetailCallback extends JsonCallback {
    final ToExchangeGiftActivity activity;

    ExchangeDetailCallback(ToExchangeGiftActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        Gson gson = new Gson();
        // Every field is assigned before bindGiftDetail runs, so that call sees the whole parsed
        // response.
        activity.exchangeDetail = gson.fromJson(result, GiftExchangeDetailInfoBean.class);
        activity.cityList = activity.exchangeDetail.city_list;
        activity.districtList = activity.exchangeDetail.district_list;
        activity.provinceId = activity.exchangeDetail.addr_province_id;
        activity.cityId = activity.exchangeDetail.addr_city_id;
        activity.districtId = activity.exchangeDetail.addr_district_id;
        activity.bindGiftDetail();
    }

    @Override
    public void requestFailure(String result) {
        DebugLog.error(ToExchangeGiftActivity.TAG, "************result = " + result);
        if (result.indexOf("Error_Code:001") >= 0 || result.indexOf("Error_Code:002") >= 0 ||
                result.indexOf("Error_Code:003") >= 0 || result.indexOf("Error_Code:004") >= 0 ||
                result.indexOf("Error_Code:005") >= 0) {
            String title = "";
            // The checks are not exclusive: each later match overwrites title, so a response
            // holding both 001 and 004 gets the 004 message.
            if (result.indexOf("Error_Code:001") >= 0) {
                //邮箱未设置
                title = "邮箱未设置";
            }
            if (result.indexOf("Error_Code:002") >= 0) {
                //邮箱未绑定
                title = "邮箱未绑定";
            }
            if (result.indexOf("Error_Code:003") >= 0) {
                //密保未设置
                title = "密保未设置";
            }
            if (result.indexOf("Error_Code:004") >= 0) {
                //手机未设置
                title = "手机未设置";
            }
            if (result.indexOf("Error_Code:005") >= 0) {
                //手机未绑定
                title = "手机未绑定";
            }
            // SecurityJumpListener gets the full response text so it can choose a settings screen
            // from the same codes.
            DialogUtils.showIconConfirmDialog(R.mipmap.icon_exclamatory_mark, title, activity.getResources().getString(R.string.notSetNow),
                    activity.getResources().getString(R.string.goToSet),
                    activity, new FinishListener(this),
                    new SecurityJumpListener(this, result));
        } else {
            super.requestFailure(result);
            activity.finish();
        }
    }
}
