/*
 * Shows the details of one order that the launching Intent passes as a Serializable extra, and
 * lets the user flip that order's hidden flag. onCreate binds the views, reads the order, fills
 * the views through fillOrderViews and only then attaches click handlers. The hide button opens a
 * centered confirmation dialog. Confirming it posts the toggled value to "order_cancel_new". On
 * success the screen returns the order id and the new value through setResult(RESULT_OK) and
 * closes. Order and check times arrive as epoch seconds in string form and are shown as
 * "yyyy-MM-dd HH:mm:ss" in the device time zone.
 */
package com.lordelix.activity.personalCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.personalCenter.OrderItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class DetailOrderActivity extends NetBaseAppCompatActivity {

    public static String TAG = DetailOrderActivity.class.getSimpleName();
    public static String HIDE_SUCCESS_ACTION = "order_hide_success";
    public RelativeLayout backButton;
    public RelativeLayout cancelHideButton;
    public TextView hideStatusText;
    public TextView orderTimeText;
    public TextView statusLabelText;
    public TextView rebateText;
    public TextView shopNameText;
    public TextView orderIdText;
    public TextView amountText;
    public LinearLayout serviceLayout;
    public TextView checkTimeText;
    public ImageView shopImage;
    public ImageView statusIcon;

    /**
     * Set once in onCreate before any view is filled. fillOrderViews, the dialog and the hide
     * request all read its fields without null checks.
     */
    public OrderItemBean order;  //获得传递来的订单信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        StatusBarUtil.applyTransparentStatusBar(this);
        backButton = (RelativeLayout)findViewById(R.id.dg);
        cancelHideButton = (RelativeLayout)findViewById(R.id.Ej);
        hideStatusText = (TextView)findViewById(R.id.H8);
        orderTimeText = (TextView)findViewById(R.id.Sj);
        statusLabelText = (TextView)findViewById(R.id.Oj);
        rebateText = (TextView)findViewById(R.id.jn);
        shopNameText = (TextView)findViewById(R.id.Ns);
        orderIdText = (TextView)findViewById(R.id.Ij);
        amountText = (TextView)findViewById(R.id.Cj);
        serviceLayout = (LinearLayout)findViewById(R.id.Mf);
        checkTimeText = (TextView)findViewById(R.id.y4);
        shopImage = (ImageView)findViewById(R.id.Ss);
        statusIcon = (ImageView)findViewById(R.id.R8);
        // The caller must put the order under the key "OrderItemBean". This has to run before
        // fillOrderViews, which dereferences it.
        order = (OrderItemBean)getIntent().getExtras().getSerializable("OrderItemBean");
        fillOrderViews();
        bindClickListeners();
    }

    private void onServiceClick(View v) {
        jumpToMyService(null);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Static so the cancel button's lambda can close the dialog without touching activity state.
     * The View argument only matches the listener signature.
     */
    public static void dismissDialog(Mydialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before the request starts, so it closes whatever the network outcome
     * is.
     */
    private void confirmHideAction(Mydialog dialog, View v) {
        dialog.dismiss();
        cancelHideOrder();
    }

    private void showHideConfirmDialog(View v) {
        View dialogView = getLayoutInflater().inflate(R.layout.L3, null);
        TextView cancelButton = (TextView)dialogView.findViewById(R.id.Uh);
        TextView confirmButton = (TextView)dialogView.findViewById(R.id.Wi);
        TextView messageText = (TextView)dialogView.findViewById(R.id.wy);
        // The layout supplies the default message for hiding. Only an already hidden order ("1")
        // gets the un-hide wording.
        if (order.is_hide.equals("1")) {
            messageText.setText("确定取消隐藏该订单?");
        }

        // Uses the (context, theme, view) constructor. The listeners below capture this final
        // reference, so they can be attached after show().
        final Mydialog  dialog = new Mydialog(this, R.style.N0, dialogView);
        dialog.show();
        cancelButton.setOnClickListener(_v -> dismissDialog(dialog, _v));
        confirmButton.setOnClickListener(_v -> confirmHideAction(dialog, _v));
    }

    /**
     * Takes epoch seconds and scales them to milliseconds, for example "1500000000" becomes
     * 1500000000000 ms. Long.parseLong throws NumberFormatException on null, empty or non-numeric
     * input.
     */
    public String formatTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = Long.parseLong(time);
        return format.format(new Date(lt * 1000L));
    }

    public void cancelHideOrder() {
        final HashMap<String, String> params = new HashMap();
        params.put("device_type", "app");
        params.put("id", order.id);
        // The request always asks for the opposite state: an order hidden as "1" sends "0", and
        // any other is_hide value sends "1".
        if (order.is_hide.equals("1")) {
            params.put("value", "0");
        }
        else {
            params.put("value", "1");
        }
        String serviceUrl = Constant.getMemberServiceUrl() + "order_cancel_new";
        HttpHelper.post(this, serviceUrl, new NetRequestCallback(this) {
            @Override
            public void successCallBack(String JSON){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result bundle carries "opid" (the order id) and "isHidden" (the value just
                // sent, i.e. the new state) back to the launching screen.
                bundle.putString("opid", getOrder(DetailOrderActivity.this).id);
                bundle.putString("isHidden", params.get("value"));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        },params);
    }

    /**
     * 绑定各个控件的点击事件
     */
    public void bindClickListeners() {
        // Bound after fillOrderViews, so no handler can fire before the views hold the order.
        serviceLayout.setOnClickListener(v -> onServiceClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        cancelHideButton.setOnClickListener(v -> showHideConfirmDialog(v));
    }

    /**
     * 填写界面各信息
     */
    public void fillOrderViews() {
        orderTimeText.setText(formatTime(order.order_time));
        shopNameText.setText(order.shop_name);
        orderIdText.setText(order.order_id);
        amountText.setText("￥"+order.order_amount);
        ImageLoader3 imageLoader = new ImageLoader3();
        imageLoader.displayImage(shopImage, order.shop_img);
        // Only statuses "-1", "1" and "0" restyle the rebate text, status label and icon. Any
        // other status leaves them at their layout defaults.
        if (order.status.equals("-1")) {
            rebateText.setText("预计返利 ￥" + order.member_rebate);
            rebateText.setTextColor(getResources().getColor(R.color.cd));
            rebateText.setBackgroundDrawable(getResources().getDrawable(R.drawable.K4));
            // Status "-1" has no check time, so the text is cleared. The other two branches format
            // check_time and therefore need it to be numeric.
            checkTimeText.setText("");
            statusLabelText.setText(getString(R.string.jd));
            statusIcon.setBackgroundResource(R.mipmap.u5);
        }
        else if (order.status.equals("1")) {
            rebateText.setText("返利金额 ￥" + order.member_rebate);
            rebateText.setTextColor(getResources().getColor(R.color.bm));
            rebateText.setBackgroundDrawable(getResources().getDrawable(R.drawable.J4));
            checkTimeText.setText(formatTime(order.check_time));
            statusLabelText.setText(getString(R.string.W7));
            statusIcon.setBackgroundResource(R.mipmap.s5);
        }
        else if (order.status.equals("0")) {
            rebateText.setText("无返利");
            rebateText.setTextColor(getResources().getColor(R.color.bj));
            rebateText.setBackgroundDrawable(getResources().getDrawable(R.drawable.I4));
            checkTimeText.setText(formatTime(order.check_time));
            statusLabelText.setText(getString(R.string.G2));
            statusIcon.setBackgroundResource(R.mipmap.q5);
        }
        // A hidden order only gets the hidden-status text, and the hide button keeps its layout
        // visibility. Any other order has the hide button made visible.
        if (order.is_hide.equals("1")) {
            hideStatusText.setText(getString(R.string.cn));
        }
        else {
            cancelHideButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dialog that uses the given view as its content and centers its window. The first constructor
     * only reorders its arguments and forwards to the second.
     */
    public class Mydialog extends Dialog {
        public Mydialog(Context context, View resLayout, int theme) {
            this(context, theme, resLayout);
        }

        /**
         * 自定义Dialog类
         */
        public Mydialog(Context context, int theme, View resLayout) {
            super(context, theme);
            setContentView(resLayout);
            // The window is fetched after setContentView, and its gravity is set to CENTER through
            // a copy of its attributes written back with setAttributes.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;//设置居中
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Static accessor that the anonymous success callback uses to read the order id of the
     * enclosing activity.
     */
    public static OrderItemBean getOrder(DetailOrderActivity activity) {
        return activity.order;
    }
}
