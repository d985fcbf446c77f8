/*
 * Shows a withdrawal form for the promotion balance. It loads the total and withdrawable amounts,
 * the payee details and an optional notice from the member service, then lets the user submit an
 * amount. onCreate binds the views and listeners and calls loadData, whose callback feeds
 * showPromotionInfo; that method also stores noticeLink for the notice-link click handler. Typing
 * in the amount field sets the editable flag through onTextChanged, and the submit button calls
 * submitWithdraw only while that flag is true. Both requests turn known server error strings into
 * dialogs that lead to a setup screen, and a successful submit closes the activity.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.dialog.WithdrawGetCheckCodeDialog;
import com.lordelix.model.HotPic;
import com.lordelix.model.personalCenter.PromotionBean;
import com.lordelix.model.personalCenter.RebateNoticeBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.JsonCallback;
import app.ui.HotPicJumper;
import app.ui.StatusBarUtil;

import org.json.JSONObject;

/**
 * The activity implements three listener interfaces itself, but onCreate registers it only as the
 * text watcher of the amount field.
 */
public class PromotionAddActivity extends NetBaseAppCompatActivity implements TextWatcher, View.OnFocusChangeListener, WithdrawGetCheckCodeDialog.CheckCodeListener {

    public static final String TAG = "PromotionAddActivity";
    public CommonTitleBar titleBar;
    /**
     * True while the amount field holds non-blank text. Only onTextChanged sets it, and the submit
     * click reads it through isEditable.
     */
    public boolean editable = false;//金额已填写，可提交
    public TextView  submitButton;
    public TextView amountTotalView;
    public TextView amountWithdrawableView ;
    public TextView realNameView ;
    public TextView idCardView ;
    public TextView accountIdView ;
    public EditText amountInput ;
    public TextView accountTypeView ;//账户
    public TextView noticeView ;
    public TextView noticeLinkView ;
    /**
     * Link from the last loaded notice. It stays null until showPromotionInfo runs, so a tap on
     * the notice link before the data arrives does nothing.
     */
    public HotPic noticeLink = null;//链接到的页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de);
        StatusBarUtil.applyTransparentStatusBar(this);
        // Every view lookup has to come after setContentView, because before that the ids cannot
        // be found and null is returned.
        titleBar = findViewById(R.id.Lv);
        amountTotalView = findViewById(R.id.gn);
        amountWithdrawableView = findViewById(R.id.cz);
        realNameView = findViewById(R.id.Um);
        idCardView = findViewById(R.id.r9);
        accountIdView = findViewById(R.id.s);
        amountInput = findViewById(R.id.ao);
        submitButton = findViewById(R.id.an);
        accountTypeView = findViewById(R.id.v);
        noticeView = findViewById(R.id.wi);
        noticeLinkView = findViewById(R.id.yi);

        titleBar.setMiddleTitle(getResources().getString(R.string.p7));
        // loadData runs here and again in onResume, which Android calls right after onCreate, so
        // the first display sends the info request twice.
        loadData();
        bindSubmitButton();

        // Registering the activity as the watcher is what drives the editable flag and the button
        // style.
        amountInput.addTextChangedListener(this);
        noticeLinkView.setOnClickListener(v->{
            // Dereferencing noticeLink without this null check would throw during the window
            // before loadData succeeds.
            if (noticeLink != null )
                HotPicJumper.jumpWithDefaults(this,noticeLink);
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        loadData();//更新用户余额，余额可能发生变化
    }
    public void bindSubmitButton(){
        submitButton.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // When the amount is blank, a tap is ignored and no message is shown.
                if (isEditable(PromotionAddActivity.this))
                    submitWithdraw();
            }
        });
    }

    //显示可提现余额等信息
    public void showPromotionInfo( PromotionBean promotionBean){
        // The amount is joined to the "￥ " prefix as plain text, so it appears exactly as the
        // server sent it.
        amountTotalView.setText("￥ "+promotionBean.amount_promotion);
        // A missing withdrawable amount is written back into the bean as "0", so the label reads
        // "￥ 0" instead of "￥ null".
        if( promotionBean.amount_promotion_can_withdraw == null)
            promotionBean.amount_promotion_can_withdraw = "0";
        amountWithdrawableView.setText("￥ "+promotionBean.amount_promotion_can_withdraw);
        realNameView.setText( promotionBean.realname );
        idCardView.setText(promotionBean.id_card_no);
        // Only the exact value "alipay" gets the first label. Any other account_type, including a
        // differently cased "Alipay", is shown with the bank label.
        if( promotionBean.account_type.equals("alipay"))
            accountTypeView.setText("支付宝");
        else
            accountTypeView.setText("银行");
        accountIdView.setText(promotionBean.account_id);
        // The notice view is visible only when a notice exists and its msg is non-empty. The text
        // is set under the same test, so a hidden view keeps whatever text it had before.
        noticeView.setVisibility(promotionBean.notice != null && !TextUtils.isEmpty(promotionBean.notice.msg) ? View.VISIBLE : View.GONE);
        if (promotionBean.notice != null && !TextUtils.isEmpty(promotionBean.notice.msg)){
            noticeView.setText(promotionBean.notice.msg);
        }
        // The link view needs a notice, a link and a non-empty link title. Without a title there
        // is nothing to show, so the view is hidden.
        noticeLinkView.setVisibility( promotionBean.notice != null && promotionBean.notice.link != null && !TextUtils.isEmpty(promotionBean.notice.link.title) ? View.VISIBLE : View.GONE);
        if (promotionBean.notice != null && promotionBean.notice.link != null && !TextUtils.isEmpty(promotionBean.notice.link.title)){
            noticeLinkView.setText(promotionBean.notice.link.title);
        }
        // noticeLink is stored even when the link has no title. The view is gone in that case, so
        // the click handler cannot be reached.
        noticeLink = promotionBean.notice != null? promotionBean.notice.link : null;
    }
    /**
     * Static accessor for the flag. The submit click passes the enclosing activity to it.
     */
    public static boolean isEditable(PromotionAddActivity activity) {
        return activity.editable;
    }
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
    //输入金额后启用提交按钮
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only blankness is checked. For example, "  " trims to empty and disables submission,
        // while " 50 " enables it. "abc" also enables it and would be sent as-is.
        if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            editable = true;
            // Setting a background can replace the view's padding with the drawable's own padding,
            // so 10dp is reapplied on every side after each swap.
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            submitButton.setPadding( DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 10f));

        } else {
            editable = false;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding( DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 10f));

        }
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public void onCheckCodeInput(String checkCode) {

    }
    public void submitWithdraw(){
        // Raw map of form fields: a fixed device_type plus the amount.
        HashMap params = new HashMap();
        params.put("device_type", "app");
        // The amount is trimmed the same way onTextChanged checks it, so the value sent is the one
        // that passed the blank check.
        params.put("amount",amountInput.getText().toString().trim());
        // The POST goes to the member service base URL with the submit action appended. The result
        // comes back through the JsonCallback overrides below.
        HttpHelper.post(this, Constant.getMemberServiceUrl()+"withdraw_add_promotion_submit", new JsonCallback(this){

            @Override
            public void requestFailure(String errorString){
                // The error text may be a JSON body. If parsing fails, the exception is swallowed
                // and the plain-string checks below handle the text.
                try {
                    JSONObject object = new JSONObject(errorString);
                    int status = object.optInt("status", 0);
                    String data = object.optString("data");
                    String info = object.optString("info", "");
                    // A status of 0 with data "alipay_account_not_set" shows the server's own info
                    // text, and the action opens DrawingAccountActivity.
                    if (status == 0 && "alipay_account_not_set".equals(data)) {
                        DialogHelper.showIconDialog(R.mipmap.o1, info, PromotionAddActivity.this.getResources().getString(R.string.dp), PromotionAddActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                PromotionAddActivity.this.jumpActivity(DrawingAccountActivity.class, true);
                            }
                        });
                        // Returning here keeps the plain-string checks from showing a second
                        // dialog for the same error.
                        return;
                    }
                } catch (Exception ex) {

                }
                // Each known error code shows a fixed message, and the dialog's action opens the
                // screen that clears the requirement. A JSON body that did not match above also
                // reaches this chain.
                if (errorString.equals("securityinfo_quest_empty")){
                    DialogHelper.showIconDialog(R.mipmap.o1, "为了您的账户安全，申请提现前必须先设置密保问题及答案！", PromotionAddActivity.this.getResources().getString(R.string.dp), PromotionAddActivity.this,  new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.jumpActivity(PersonalSecurityActivity.class, true);
                        }
                    });
                } else if (errorString.equals("mobile_not_check")){
                    // A phone not yet checked leads to BindingPhoneActivity.
                    DialogHelper.showIconDialog(R.mipmap.o1, "为了您的账户安全，申请提现前必须先绑定手机！", PromotionAddActivity.this.getResources().getString(R.string.dp), PromotionAddActivity.this,  new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.jumpActivity(BindingPhoneActivity.class, true);
                        }
                    });
                } else if (errorString.equals("alipay_account_not_set")) {
                    //跳往支付宝绑定页面
                    DialogHelper.showIconDialog(R.mipmap.o1, "请您先绑定收款支付宝账号！", PromotionAddActivity.this.getResources().getString(R.string.dp), PromotionAddActivity.this,  new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.jumpActivity(DrawingAccountActivity.class, true);
                        }
                    });
                } else if (errorString.equals("baseinfo_not_enough")){
                    // Missing contact details lead to ContactInfoActivity.
                    DialogHelper.showIconDialog(R.mipmap.o1, "您还没有完善联系信息，请设置后再进行体现！", PromotionAddActivity.this.getResources().getString(R.string.dp), PromotionAddActivity.this,  new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.jumpActivity(ContactInfoActivity.class, true);
                        }
                    });
                }else {
                    // Any other error text is shown verbatim. The empty callback only lets the
                    // dialog close, and the form stays open for another try.
                    DialogHelper.showIconDialog(R.mipmap.o1, errorString, PromotionAddActivity.this.getResources().getString(R.string.dp), PromotionAddActivity.this,  new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }

            @Override
            public void requestSuccess(String result) {
                // A response delivered as success can still carry the payee-account error. The
                // same check used in requestFailure runs first so it is not treated as a completed
                // withdrawal.
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.optInt("status", 0);
                    String data = object.optString("data");
                    String info = object.optString("info", "");
                    if (status == 0 && "alipay_account_not_set".equals(data)){
                        DialogHelper.showIconDialog(R.mipmap.o1, info, PromotionAddActivity.this.getResources().getString(R.string.dp), PromotionAddActivity.this,  new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                PromotionAddActivity.this.jumpActivity(DrawingAccountActivity.class, true);
                            }
                        });
                        // Returning skips super.requestSuccess, so successCallBack is not reached
                        // through this call and the activity stays open.
                        return;
                    }
                } catch (Exception ex){

                }
                // Every other result, including text that is not JSON, goes on to the base
                // JsonCallback handling.
                super.requestSuccess(result);
            }

            @Override
            public void successCallBack(String json) {
                // Closing the screen is the only response to success. The balance shown is not
                // refreshed here.
                PromotionAddActivity.this.finish();
            }
        },params);

    }

    //请求并获取提现页面的基本信息
    public void loadData(){
        HashMap params = new HashMap();
        params.put("device_type","app");
        // The "v2" flag is sent on the info request only, not on the submit.
        params.put("v2", "1");

        // Responses are handled by successCallBack for the payload and by requestFailure for the
        // error codes.
        HttpHelper.post(this, Constant.getMemberServiceUrl()+"withdraw_add_promotion",new JsonCallback(this){


            @Override
            public void successCallBack(String json) {
                // Gson leaves fields absent from the JSON as null, which is why showPromotionInfo
                // guards notice, link and the withdrawable amount.
                PromotionBean promotionBean = new Gson().fromJson(json,PromotionBean.class);
                // With a null bean the views keep their layout defaults or the previous load's
                // values.
                if (promotionBean != null){
                    PromotionAddActivity.this.showPromotionInfo(promotionBean);
                }
            }

            @Override
            public void requestFailure(String msg) {
                // Codes 001 through 006 all show a two-button dialog. The first callback only
                // closes this screen. The second opens a setup screen with withdrawType
                // "promotion", then closes this one so the form reloads on return.
                if (msg.equals("Error_Code:001")) {
                    // Error_Code:001 leads to PersonalEmailActivity.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PromotionAddActivity.this.getResources().getString(R.string.z5), PromotionAddActivity.this.getResources().getString(R.string.A5), PromotionAddActivity.this.getResources().getString(R.string.l2), PromotionAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            // 跳转至邮箱绑定-提现进入
                            Bundle data = new Bundle();
                            data.putString("withdrawType", "promotion");
                            PromotionAddActivity.this.jumpActivity(PersonalEmailActivity.class, data, true);
                            PromotionAddActivity.this.finish();
                        }
                    });
                } else if (msg.equals("Error_Code:002")) {
                    // Error_Code:002 also leads to PersonalEmailActivity, but with a different
                    // message resource than 001.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PromotionAddActivity.this.getResources().getString(R.string.s5), PromotionAddActivity.this.getResources().getString(R.string.A5), PromotionAddActivity.this.getResources().getString(R.string.l2), PromotionAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            // 跳转至邮箱绑定-提现进入
                            Bundle data = new Bundle();
                            data.putString("withdrawType", "promotion");
                            PromotionAddActivity.this.jumpActivity(PersonalEmailActivity.class, data, true);
                            PromotionAddActivity.this.finish();
                        }
                    });
                } else if (msg.equals("Error_Code:003")) {
                    // Error_Code:003 leads to PersonalSecurityActivity.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PromotionAddActivity.this.getResources().getString(R.string.C5), PromotionAddActivity.this.getResources().getString(R.string.A5), PromotionAddActivity.this.getResources().getString(R.string.l2), PromotionAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle data = new Bundle();
                            data.putString("withdrawType", "promotion");
                            PromotionAddActivity.this.jumpActivity(PersonalSecurityActivity.class, data, true);
                            PromotionAddActivity.this.finish();
                        }
                    });
                } else if (msg.equals("Error_Code:004")) {
                    // Error_Code:004 leads to BindingPhoneActivity.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PromotionAddActivity.this.getResources().getString(R.string.B5), PromotionAddActivity.this.getResources().getString(R.string.A5), PromotionAddActivity.this.getResources().getString(R.string.l2), PromotionAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle data = new Bundle();
                            data.putString("withdrawType", "promotion");
                            PromotionAddActivity.this.jumpActivity(BindingPhoneActivity.class, data, true);
                            PromotionAddActivity.this.finish();
                        }
                    });
                } else if (msg.equals("Error_Code:005")) {
                    // Error_Code:005 leads to BindingPhoneActivity as well, with its own message
                    // resource.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PromotionAddActivity.this.getResources().getString(R.string.t5), PromotionAddActivity.this.getResources().getString(R.string.A5), PromotionAddActivity.this.getResources().getString(R.string.l2), PromotionAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle data = new Bundle();
                            data.putString("withdrawType", "promotion");
                            PromotionAddActivity.this.jumpActivity(BindingPhoneActivity.class, data, true);
                            PromotionAddActivity.this.finish();
                        }
                    });
                } else if (msg.equals("Error_Code:006")) {
                    // Error_Code:006 leads to DrawingAccountActivity, the same payee-account
                    // screen the submit errors use.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, PromotionAddActivity.this.getResources().getString(R.string.D5), PromotionAddActivity.this.getResources().getString(R.string.A5), PromotionAddActivity.this.getResources().getString(R.string.l2), PromotionAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            PromotionAddActivity.this.finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle data = new Bundle();
                            data.putString("withdrawType", "promotion");
                            PromotionAddActivity.this.jumpActivity(DrawingAccountActivity.class, data, true);
                            PromotionAddActivity.this.finish();
                        }
                    });
                } else if (msg.equals("Error_Code:008")) {
                    // Error_Code:008 shows a fixed suspension notice through show and leaves the
                    // screen open, unlike the dialog branches.
                    PromotionAddActivity.this.show("推广账户提现功能已暂停");
                } else {
                    // Any other message, including codes missing from this list such as 007, is
                    // passed to show unchanged.
                    PromotionAddActivity.this.show(msg);
                }
            }
        },params);

    }



}
