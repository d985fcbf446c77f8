/*
 * Lets the user type or paste a numeric order number and opens the search results page with it.
 * The keyboard action, the search button and the clipboard check all end in searchOrder, which
 * reads the field, passes the number and fromOrderListPage in a Bundle, and then empties the
 * field. onResume posts a check half a second later that fills an empty field from an all-digit
 * clipboard value and searches automatically. lastFilledClipboardNumber keeps the same clipboard
 * value from starting a second search.
 */
package com.lordelix.activity.taobaoRebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.model.HotPic;

import app.ui.ClipboardHelper;
import app.ui.HotPicJumper;
import app.ui.StatusBarUtil;

public class RealTimeOrderCheckActivity extends NetBaseAppCompatActivity {

    public EditText orderNumberEdit;
    public boolean fromOrderListPage; // 是否从订单管理页过来的
    /**
     * Last clipboard value put into the field; searchOrder empties the field, so without this the
     * same clipboard number would search again on every resume.
     */
    private String lastFilledClipboardNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both base-class flags are set before super.onCreate, so they already hold when the
        // parent's onCreate runs.
        needCheckClipBoardContent = false;
        showTaobaoOrJdBackDialog = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_order_check);
        StatusBarUtil.applyTransparentStatusBar(this);
        orderNumberEdit = findViewById(R.id.et_order_number);
        fromOrderListPage = getIntent().getBooleanExtra("fromOrderListPage", false);

        // Every editor action, such as the keyboard's Done key or Enter, starts a search, whatever
        // its actionId.
        orderNumberEdit.setOnEditorActionListener((v, actionId, event) -> submitOrderNumber(v, actionId, event));

        //返回键
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        //我的客服
        findViewById(R.id.tv_mine_server).setOnClickListener(v -> jumpToMyService(null));

        //打开淘宝
        findViewById(R.id.tv_open_taobao).setOnClickListener(v -> {
            HotPic hotPic = new HotPic();
            hotPic.link_type = "open_taobao_order";
            HotPicJumper.jumpWithDefaults(this, hotPic);
        });

        //搜索
        findViewById(R.id.btn_search).setOnClickListener(v -> searchOrder());

    }

    /**
     * 提交订单号
     */
    private boolean submitOrderNumber(TextView v, int actionId, KeyEvent event) {
        searchOrder();
        // Always returns true, so the action counts as handled and the keyboard does nothing more
        // with it.
        return true;
    }

    /**
     * 填充剪切板里的订单号
     */
    private void fillClipboardOrderNumber() {
        String clipBoardOrderNumber = ClipboardHelper.getClipboardText();
        // Only non-empty, all-digit text is used: "123456" passes, while "12 34" or "abc" is
        // ignored. The isEmpty check comes first because isDigitsOnly is true for an empty string.
        if (!TextUtils.isEmpty(clipBoardOrderNumber) && TextUtils.isDigitsOnly(clipBoardOrderNumber)) {
            //订单号输入框为空时才填充
            if (TextUtils.isEmpty(orderNumberEdit.getText().toString())
                    && !clipBoardOrderNumber.equals(lastFilledClipboardNumber)) {
                lastFilledClipboardNumber = clipBoardOrderNumber;
                orderNumberEdit.setText(clipBoardOrderNumber);
                ////自动触发点击“搜索”
                searchOrder();
            }


        }
    }

    /**
     * 搜索
     */
    public final void searchOrder() {
        String inputOrderNumber = orderNumberEdit.getText().toString();
        if (!TextUtils.isEmpty(inputOrderNumber)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNum", inputOrderNumber);
            bundle.putBoolean("fromOrderListPage", fromOrderListPage);
            jumpActivity(RealTimeOrderCheckSerachActivity.class, bundle, true);
            // The field is cleared after the results page opens, so on return the delayed
            // clipboard check in onResume can fill it with a new clipboard number.
            orderNumberEdit.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //app进入前台显示的时候检测剪切板的内容
        getWindow().getDecorView().findViewById(android.R.id.content).postDelayed(() -> {
            // Posted on the content view, so it runs on the main thread 500 ms after the page
            // returns to the foreground.
            fillClipboardOrderNumber();
        }, 500);

    }
}
