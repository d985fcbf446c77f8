/*
 * Shows the result of querying one Taobao order number and lets the user claim an order that can
 * be claimed. queryOrder posts the trimmed field text, Gson parses the JSON reply into
 * TaobaoQueryOrderBean, and showQueryResult shows the success layout when type is "1" and the
 * failure layout otherwise. A network failure also shows the failure layout. A shown result stores
 * trade_id in tradeParentId, and claimOrder sends that with the typed pay amount. The claim reply
 * opens a three-option dialog, and one of its options queries the same order again. onResume
 * repeats the entry page's clipboard fill, and queryOrder empties the clipboard after each call.
 */
package com.lordelix.activity.taobaoRebate;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.HotPic;
import com.lordelix.model.taobaoRebate.TaobaoQueryOrderBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.ClipboardHelper;
import app.ui.HttpHelper;
import app.ui.ImageUtils;
import app.ui.HotPicJumper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

public class RealTimeOrderCheckSerachActivity extends NetBaseAppCompatActivity implements TextWatcher {

    public EditText orderNumberEdit;
    public ImageView clearButton;
    /**
     * Set by queryOrder from the trimmed field and used by the copy button; the clear and
     * open-Taobao buttons set it to "" so no old number is copied.
     */
    public String queriedOrderNumber;// 已经查询过的订单号
    public RelativeLayout failureLayout,
            successLayout;
    public TextView failureOrderNumberText,
            addTimeText,
            orderDateText,
            tradeIdText,
            goodsTitleText,
            appFollowNotice,
            noticeTextSecond,
            noticeTextFirst,
            amountInputNotice;
    public LinearLayout claimLayout;

    public EditText payAmountEdit;
    public boolean fromOrderListPage; // 是否从订单管理页过来的
    /**
     * trade_id from the last shown result; claimOrder sends it as trade_parent_id and
     * restoreOrderNumber puts it back in the field. It stays null until a result is shown.
     */
    public String tradeParentId;
    public ImageView failedNoticeIcon;
    /**
     * failed_notice from the last failure-type result; the question-mark icon and its dialog are
     * only shown when it is non-empty.
     */
    public String failedNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        needCheckClipBoardContent = false;
        showTaobaoOrJdBackDialog = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_order_check_serach);
        StatusBarUtil.applyTransparentStatusBar(this);
        initView();
        // Added after initView has found the field; the setText below then fires onTextChanged,
        // which shows the clear button.
        orderNumberEdit.addTextChangedListener(this);
        fromOrderListPage = getIntent().getBooleanExtra("fromOrderListPage", false);

        // A number passed from the entry page fills the field and is queried at once.
        queriedOrderNumber = getIntent().getStringExtra("orderNum");
        if (!TextUtils.isEmpty(queriedOrderNumber)) {
            orderNumberEdit.setText(queriedOrderNumber);
            queryOrder();
        }

        //返回键
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        //我的客服
        findViewById(R.id.tv_mine_server).setOnClickListener(v -> jumpToMyService(null));

        //打开淘宝
        findViewById(R.id.tv_open_taobao).setOnClickListener(v -> {
            // Emptying the field before leaving for Taobao lets onResume's clipboard check fill in
            // a number copied there when the user comes back.
            orderNumberEdit.setText("");
            queriedOrderNumber="";
            openTaobaoOrderPage();
        });
        findViewById(R.id.btn_open_taobao).setOnClickListener(v -> {
            orderNumberEdit.setText("");
            queriedOrderNumber="";
            openTaobaoOrderPage();
        });
        //清空订单号
        findViewById(R.id.iv_clear).setOnClickListener(v -> {
            orderNumberEdit.setText("");
            queriedOrderNumber = "";
            clearButton.setVisibility(View.GONE);
        });

        //APP下单操作步骤
        findViewById(R.id.tv_app_follow).setOnClickListener(v -> {
            // The app order steps link opens the personal order page.
            jumpActivity(PersonalOrderActivity.class, true);
        });

        //查询
        findViewById(R.id.btn_search).setOnClickListener(v -> queryOrder());


        //认领
        findViewById(R.id.btn_claim).setOnClickListener(v -> claimOrder());

        //点击异常订单问号
        findViewById(R.id.iv_failed_notice).setOnClickListener(v -> onFailedNoticeClick(v));

        //保存图片
        findViewById(R.id.btn_save_image).setOnClickListener(v -> onSaveImageClick(v));

        //复制订单号
        findViewById(R.id.ll_order_number_copy).setOnClickListener(v -> onCopyOrderNumberClick(v));


    }

    /**
     * 异常订单提示的点击
     */
    private void onFailedNoticeClick(View v) {
        // Does nothing when the last result had no failed_notice, matching the hidden icon in that
        // case.
        if (!TextUtils.isEmpty(failedNotice))
            DialogHelper.showTwoOptionDialog(this, failedNotice, () -> onDialogCancel(), () -> onDialogConfirm());
    }

    /**
     * 保存图片
     */
    private void onSaveImageClick(View view) {
        saveResultImage();
    }

    /**
     * 复制订单号
     */
    private void onCopyOrderNumberClick(View v) {
        // Copies the last queried number, not the current field text, so edits made since the
        // query are not copied.
        if (!TextUtils.isEmpty(queriedOrderNumber)) {
            ClipboardHelper.copyText(queriedOrderNumber);
            ToastUtil.showToast("复制成功");
        }
    }


    /**
     * 异常订单提示对话框确定按钮监听
     */
    public static void onDialogConfirm() {

    }

    /**
     * 异常订单提示对话框取消按钮监听
     */
    public static void onDialogCancel() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        orderNumberEdit = findViewById(R.id.edit_order_number);
        clearButton = findViewById(R.id.iv_clear);
        failureLayout = findViewById(R.id.rl_query_failed_layout);
        successLayout = findViewById(R.id.rl_order_info_layout);

        //异常订单
        failureOrderNumberText = findViewById(R.id.tv_order_number_text);
        addTimeText = findViewById(R.id.tv_add_time_text);

        //正常订单
        orderDateText = findViewById(R.id.tv_order_date);
        tradeIdText = findViewById(R.id.tv_trade_id);
        goodsTitleText = findViewById(R.id.tv_goods_title);
        appFollowNotice = findViewById(R.id.tv_app_follow);

        //订单认领
        noticeTextSecond = findViewById(R.id.tv_notice_text_s);
        noticeTextFirst = findViewById(R.id.tv_notice_text_f);
        amountInputNotice = findViewById(R.id.tv_amount_input_notice);
        claimLayout = findViewById(R.id.ll_claim_layout);
        payAmountEdit = findViewById(R.id.amount);
        failedNoticeIcon = findViewById(R.id.iv_failed_notice);

    }

    /**
     * 提交订单号
     */
    public final void queryOrder() {
        //输入内容不为空才查询
        if (!TextUtils.isEmpty(orderNumberEdit.getText().toString().trim())) {
            // Stored trimmed before the request, so " 123 " is sent as "123" and is also what the
            // copy button copies.
            queriedOrderNumber = orderNumberEdit.getText().toString().trim();
            HashMap<String, String> params = new HashMap<>();
            params.put("trade_id", queriedOrderNumber);
            HttpHelper.post(this, Constant.getPublicServiceUrl() + "taobao_query_order", new NetRequestCallback(this) {

                @Override
                public void requestFailure(String error) {
                    // Only the visibility of the two layouts changes here; the failure texts keep
                    // whatever they showed before.
                    failureLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                }

                @Override
                public void successCallBack(String result) {
                    // Gson returns null for an empty reply, which showQueryResult answers with an
                    // error toast.
                    TaobaoQueryOrderBean taobaoQueryOrderBean = new Gson().fromJson(result, TaobaoQueryOrderBean.class);
                    showQueryResult(taobaoQueryOrderBean);
                }
            }, params);

        }
        // The clipboard is emptied on every call, even when the field is empty, so the onResume
        // check cannot query the same copied number again after a return.
        ClipboardHelper.copyText("");
    }

    /**
     * 认领订单
     */
    public final void claimOrder() {
        // A claim is only sent when an amount is entered; the amount goes as the typed text, with
        // no parsing.
        String amount = payAmountEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(amount)) {
            HashMap params = new HashMap<>();
            params.put("trade_parent_id", tradeParentId);
            params.put("total_pay_amount", amount);
            HttpHelper.post(this, Constant.getMemberServiceUrl() + "taobao_claim_order_post", new NetRequestCallback(this) {
                @Override
                public void successCallBack(String result) {
                    // The server's reply text is the dialog message. The first callback opens the
                    // entry page and closes this one, the second is finishAfterClaim, and the
                    // third is restoreOrderNumber.
                    DialogHelper.showThreeOptionDialog(RealTimeOrderCheckSerachActivity.this, result, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            RealTimeOrderCheckSerachActivity.this.jumpActivity(RealTimeOrderCheckActivity.class, true);
                            RealTimeOrderCheckSerachActivity.this.onBackPressed();
                        }
                    }, () -> finishAfterClaim(), () -> restoreOrderNumber());
                }

                // Puts the claimed order's trade_id back in the field and queries it again, so the
                // page is redrawn from a fresh reply.
                private void restoreOrderNumber() {
                    orderNumberEdit.setText(tradeParentId);
                    queryOrder();
                }

                // Opens the personal order page first unless this page was reached from the order
                // list page; in both cases this page is then closed.
                private void finishAfterClaim() {
                    if (!fromOrderListPage) {
                        RealTimeOrderCheckSerachActivity.this.jumpActivity(PersonalOrderActivity.class, true);
                    }
                    RealTimeOrderCheckSerachActivity.this.onBackPressed();
                }
            }, params);
        }
    }


    /**
     * 打开淘宝订单页
     */
    public final void openTaobaoOrderPage() {
        HotPic hotPic = new HotPic();
        hotPic.link_type = "open_taobao_order";
        HotPicJumper.jumpWithDefaults(this, hotPic);
    }

    /**
     * 保存查询结果图片
     */
    public final void saveResultImage() {
        // Only the failure layout is drawn into the image. The millisecond timestamp gives each
        // saved file a different name.
        ImageUtils.saveViewToGallery(this, failureLayout, "查单结果-" + System.currentTimeMillis() + ".png", "保存成功", "保存图片失败");
    }

    /**
     * 显示查询结果
     */
    public final void showQueryResult(TaobaoQueryOrderBean queryOrderBean) {
        if (queryOrderBean != null) {
            tradeParentId = queryOrderBean.trade_id;
            String noticeMsg = queryOrderBean.notice_msg;
            // 将重要信息飘红
            if (!TextUtils.isEmpty(queryOrderBean.light_msg)) {
                // Every occurrence of light_msg is wrapped in a red font tag before the HTML is
                // parsed. For example, with notice "返利 5 元" and light_msg "5", the text becomes
                // "返利 <font color='#FF2C46'>5</font> 元".
                noticeMsg = noticeMsg.replace(queryOrderBean.light_msg, "<font color='#FF2C46'>" + queryOrderBean.light_msg + "</font>");
            }
            // Both notice views get the same highlighted text.
            noticeTextFirst.setText(Html.fromHtml(noticeMsg));
            noticeTextSecond.setText(Html.fromHtml(noticeMsg));
            amountInputNotice.setText(queryOrderBean.amount_input_notice);
            tradeIdText.setText(queryOrderBean.trade_id);
            // Only type "1" counts as found; any other value shows the failure layout.
            if (queryOrderBean.type.equals("1")) {
                failureLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);

                goodsTitleText.setText(queryOrderBean.goods_title);
                orderDateText.setText(queryOrderBean.order_date);
                goodsTitleText.setText(queryOrderBean.goods_title);

                // The app order steps link is shown only when is_app_follow is "1"; empty or any
                // other value hides it.
                if (!TextUtils.isEmpty(queryOrderBean.is_app_follow) && queryOrderBean.is_app_follow.equals("1")) {
                    appFollowNotice.setVisibility(View.VISIBLE);
                } else {
                    appFollowNotice.setVisibility(View.GONE);
                }
                // The claim section, with the pay amount field, is shown only when can_claim is
                // "1".
                if (!TextUtils.isEmpty(queryOrderBean.can_claim) && queryOrderBean.can_claim.equals("1")) {
                    claimLayout.setVisibility(View.VISIBLE);
                } else {
                    claimLayout.setVisibility(View.GONE);
                }

            } else {
                failureLayout.setVisibility(View.VISIBLE);
                // The failure card shows the number as typed in the field, not a number from the
                // reply.
                failureOrderNumberText.setText(orderNumberEdit.getText().toString().trim());
                // An empty add_time leaves the text from the earlier result in place.
                if (!TextUtils.isEmpty(queryOrderBean.add_time)) {
                    addTimeText.setText(queryOrderBean.add_time);
                }
                successLayout.setVisibility(View.GONE);
                failedNotice = queryOrderBean.failed_notice;
                failedNoticeIcon.setVisibility(TextUtils.isEmpty(failedNotice) ? View.GONE : View.VISIBLE);
            }
        } else {
            ToastUtil.showToast("接口返回数据错误");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for setText calls in code as well as typing, so the clear button follows every
        // change to the field.
        if (!TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //app进入前台显示的时候检测剪切板的内容
        getWindow().getDecorView().findViewById(android.R.id.content).postDelayed(new Runnable() {
            @Override
            public void run() {
                //检测剪贴板中的订单号，如果是订单号且输入框为空，则搜索订单
                String clipBoardOrderNumber = ClipboardHelper.getClipboardText();
                if (!TextUtils.isEmpty(clipBoardOrderNumber) && TextUtils.isDigitsOnly(clipBoardOrderNumber)) {
                    // Fills and queries only when the field is empty, so a number passed in from
                    // the entry page is not replaced by the clipboard.
                    if (TextUtils.isEmpty(orderNumberEdit.getText().toString())) {
                        orderNumberEdit.setText(clipBoardOrderNumber);
                        ////自动触发点击“查询”
                        queryOrder();
                    }

                }
            }
        }, 500);


    }

    /**
     * This and afterTextChanged are empty because only onTextChanged is needed from the
     * TextWatcher interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
