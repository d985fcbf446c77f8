/*
 * Handles the server's reply to a coupon exchange by parsing the JSON into a
 * CouponExchangeResultBean and deciding where the exchange screen goes next. If the reply carries
 * card data, the bean is handed to the submit-result screen; otherwise the exchange screen closes
 * with RESULT_OK.
 */
package com.lordelix.activity.mallRebate;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.mallRebate.CouponExchangeResultBean;
import com.google.gson.Gson;

class CouponExchangeCallback extends JsonCallback {
    final CouponExchangeActivity couponActivity;

    CouponExchangeCallback(CouponExchangeActivity couponActivity, DialogView dialogView) {
        super(dialogView);
        this.couponActivity = couponActivity;
    }

    @Override
    public void successCallBack(String result) {
        Gson gson = new Gson();
        // Gson yields null for an empty or null body, which falls through to the generic error
        // message below.
        CouponExchangeResultBean exchangeResult = gson.fromJson(result, CouponExchangeResultBean.class);
        if(exchangeResult!=null){
            boolean hasCardNumberOrPassword = !TextUtils.isEmpty(exchangeResult.card_number) || !TextUtils.isEmpty(exchangeResult.card_password);
            // A card number alone or a password alone is enough to show the result screen; 10021
            // is the request code the exchange activity gets back in its result callback.
            if(hasCardNumberOrPassword){
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",exchangeResult);
                couponActivity.jumpActivityForResult(CouponSubmitResultActivity.class,bundle, 10021,true);
            }else{
                // With no card data there is nothing to display, so the caller is told of success
                // and this screen closes.
                couponActivity.setResult(Activity.RESULT_OK);
                couponActivity.finish();
            }
        }else{
            couponActivity.show(R.string.error);
        }
    }
}
