/*
 * Uploads order-tracking data to the member service in the background. The two static starters
 * save their Context in a static field, then send an intent whose "info" extra holds either an
 * OrderTrackFeedbackInfo or a list of order numbers. sendTrackInfo posts the tracking fields to
 * order_tracking_log with up to three resends on failure. checkOrders posts the numbers as one
 * comma-joined string to check_order. Both requests use the saved static Context rather than the
 * service itself.
 */
package com.lordelix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordelix.base.common.Constant;
import com.lordelix.model.OrderTrackFeedbackInfo;
import com.lordelix.model.UserVarsBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.RequestCallback;
import app.ui.ToastUtil;
import app.ui.UserSession;

/**
 *  上报订单跟踪数据，失败重新发送3次
 */
public class OrderTrackFeedbackIntentService extends IntentService {

    public final static String TAG = "OrderTrackFeedbackIntentService";
    /**
     * Counts resends of sendTrackInfo; it is reset to 0 only on success, not when a new intent
     * arrives.
     */
    public int retryCount = 0;

    public static final String ACTION_UPLOAD_TRACK_INFO = "com.lordelix.service.action.ACTION_UPLOAD_TRACK_INFO";
    public static final String ACTION_UPLOAD_TAOBAO_ORDER_NUMBERS = "com.lordelix.service.action.ACTION_UPLOAD_TAOBAO_ORDER_NUMBERS";

    public OrderTrackFeedbackIntentService() {
        super("AutoLoginIntentService");
    }

    /**
     * Set by each starter and used as the request context for both uploads, so the latest caller's
     * Context is the one used.
     */
    public static Context context;
    public static void startUploadTrackInfo(Context context,OrderTrackFeedbackInfo info){
        OrderTrackFeedbackIntentService.context = context;
        Intent intent = new Intent(context,OrderTrackFeedbackIntentService.class);
        intent.setAction(ACTION_UPLOAD_TRACK_INFO);
        intent.putExtra("info", info);
        context.startService(intent);
    }

    public static void startUploadTaobaoOrderNumbers(Context context,ArrayList<String> orderNumbers){
        OrderTrackFeedbackIntentService.context = context;
        Intent intent = new Intent(context,OrderTrackFeedbackIntentService.class);
        intent.setAction(ACTION_UPLOAD_TAOBAO_ORDER_NUMBERS);
        intent.putExtra("info", orderNumbers);
        context.startService(intent);
    }



    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD_TRACK_INFO.equals(action)) {
                OrderTrackFeedbackInfo info = (OrderTrackFeedbackInfo) intent.getSerializableExtra("info");
                sendTrackInfo(info);
            }
            if (ACTION_UPLOAD_TAOBAO_ORDER_NUMBERS.equals(action)) {
                // The cast matches the ArrayList<String> that the order-number starter puts under
                // "info".
                ArrayList<String> info = (ArrayList<String>) intent.getSerializableExtra("info");
                checkOrders(info);
            }
        }
    }

    public final void sendTrackInfo(final OrderTrackFeedbackInfo info) {
        // order_id is the only required field; without it nothing is sent. Optional fields are
        // added only when non-empty.
        if(info==null||TextUtils.isEmpty(info.order_id)){
            return ;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("order_id", info.order_id);
        if(!TextUtils.isEmpty(info.redirect_url)){
            map.put("redirect_url",info.redirect_url);
        }
        if(!TextUtils.isEmpty(info.shop_url)){
            map.put("shop_url",info.shop_url);
        }
        if(!TextUtils.isEmpty(info.shop_id)){
            map.put("shop_id",info.shop_id);
        }
        if(!TextUtils.isEmpty(info.goods_id)){
            map.put("goods_id",info.goods_id);
        }
        if(!TextUtils.isEmpty(info.confirm_order_url)){
            map.put("confirm_order_url",info.confirm_order_url);
        }
        if(!TextUtils.isEmpty(info.confirm_order_refer)){
            map.put("confirm_order_refer",info.confirm_order_refer);
        }
        StringBuffer sb = new StringBuffer("");
        // Joins the URL history with "|_|", e.g. [a, b, c] becomes "a|_|b|_|c"; empty entries at
        // the front add nothing, so the first non-empty one starts the string without a separator.
        if(info.url_history!=null && info.url_history.size() > 0){
            for (String url : info.url_history){
                if(sb.toString().equals("")){
                    sb.append(url);
                }else{
                    sb.append("|_|" + url);
                }
            }
        }
        if(!TextUtils.isEmpty(sb.toString())){
            map.put("url_history", sb.toString());
        }
        UserVarsBean bean = UserSession.getUserVars();
        // Progress toasts appear only for one specific username, compared ignoring case.
        boolean isSpecialUser = bean!=null && !TextUtils.isEmpty(bean.username)&&bean.username.equalsIgnoreCase("sampleuser");
        if(isSpecialUser){
            Toast.makeText(OrderTrackFeedbackIntentService.this,"开始提交订单数据到服务端",Toast.LENGTH_SHORT).show();
        }
        final boolean showToast = isSpecialUser;
        HttpHelper.post(context, Constant.getMemberServiceUrl() + "order_tracking_log", new RequestCallback() {

            @Override
            public void successCallBack(String result) {
                retryCount = 0;
                if(showToast) {
                    Toast.makeText(OrderTrackFeedbackIntentService.this,"开始提交订单数据成功",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(String result) {
                // Each failure resends the same info until retryCount reaches 3: failures at 0, 1
                // and 2 resend, and the fourth failure stops. The failure toast shows on every
                // failed attempt.
                if(retryCount < 3){
                    retryCount++;
                    sendTrackInfo(info);
                }
                if(showToast) {
                    Toast.makeText(OrderTrackFeedbackIntentService.this,"开始提交订单数据失败【"+ result + "】",Toast.LENGTH_SHORT).show();
                }

            }


        }, map);
    }

    public final void checkOrders(final ArrayList<String> orderNumbers){
        if(orderNumbers==null || orderNumbers.isEmpty()){
            return ;
        }
        StringBuffer sb = new StringBuffer("");
        for (String orderNumber : orderNumbers){
            // Comma-joins the numbers, e.g. ["1001", "1002"] becomes "1001,1002".
            if(sb.toString().equals("")){
                sb.append(orderNumber);
            }else{
                sb.append("," + orderNumber);
            }
        }

        if(!TextUtils.isEmpty(sb.toString())){
            HashMap<String,Object> map = new HashMap<>();
            map.put("order_ids",sb.toString());
            HttpHelper.post(context, Constant.getMemberServiceUrl() + "check_order", new RequestCallback() {
                // Only requestSuccess is overridden, to show a toast; other outcomes use
                // RequestCallback's own handling.
                @Override
                public void requestSuccess(String result) {
                    ToastUtil.showToast("获取订单信息成功");
                }
            },map);
        }
    }

}
