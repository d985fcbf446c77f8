/*
 * Fetches the member's account summary from the member service and shows three balances: rebate,
 * jifenbao and promotion, each with an amount and a checked withdrawal figure. loadData posts the
 * request; on success the JSON is parsed into balanceBean, which showBalance renders. The three
 * record buttons later read share_info from that same bean. The record buttons do nothing until a
 * load has succeeded, while the add buttons open their screens at any time. After the first
 * success, every onResume reloads the data.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.personalCenter.AccountBalanceBean;
import com.lordelix.newversion.activity.personalcenter.WithdrawRecoredListPagersActivity;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

/**
 * 账户余额，展示返利、集分宝和推广三个账户。
 */

public class AccontBalanceActivity extends NetBaseAppCompatActivity {
    public static final String TAG = "AccontBalanceActivity";

    public CommonTitleBar titleBar;
    public TextView rebateAmountText,rebateCheckedText;

    public TextView jifenbaoAmountText,jifenbaoCheckedText;

    public TextView promotionAmountText,promotionCheckedText;

    public TextView rebateRecordsButton,jifenbaoRecordsButton,promotionRecordsButton;

    public TextView rebateAddButton,jifenbaoAddButton,promotionAddButton;
    public LinearLayout progressLayout,dataLayout,promotionLayout;

    /**
     * Null until the first successful parse; the record handlers return early while it is null.
     */
    public AccountBalanceBean balanceBean;

    /**
     * Set on the first success and never cleared. onResume reloads only when this is true, so the
     * resume that follows onCreate normally does not send a second request while the first is
     * still pending.
     */
    public boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        StatusBarUtil.applyTransparentStatusBar(this);


        titleBar = findViewById(R.id.Lv);
        rebateAmountText = findViewById(R.id.hn);
        rebateCheckedText = findViewById(R.id.Cn);
        jifenbaoAmountText = findViewById(R.id.ql);
        jifenbaoCheckedText = findViewById(R.id.sl);
        promotionAmountText = findViewById(R.id.vt);
        promotionCheckedText = findViewById(R.id.wt);
        rebateRecordsButton = findViewById(R.id.El);
        jifenbaoRecordsButton = findViewById(R.id.Dl);
        promotionRecordsButton = findViewById(R.id.Fl);

        rebateAddButton = findViewById(R.id.Ln);
        jifenbaoAddButton = findViewById(R.id.tl);
        promotionAddButton = findViewById(R.id.xt);

        progressLayout = findViewById(R.id.kn);
        dataLayout = findViewById(R.id.yb);

        promotionLayout = findViewById(R.id.nm);

        titleBar.setMiddleTitle(getResources().getString(R.string.t));

        loadData();
        setClickListeners();
    }

    /**
     * Opens the records pager on option 0, the rebate list, and passes the loaded share_info. The
     * promotion and jifenbao handlers below do the same with options 2 and 1.
     */
    private void openRebateRecords(View view){
        if(balanceBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("indexOfOption",0);
        bundle.putSerializable("shareBean",balanceBean.share_info);
        jumpActivity(WithdrawRecoredListPagersActivity.class,bundle,true);
    }

    private void openPromotionRecords(View view){
        if(balanceBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("indexOfOption",2);
        bundle.putSerializable("shareBean",balanceBean.share_info);
        jumpActivity(WithdrawRecoredListPagersActivity.class,bundle,true);
    }

    private void openJifenbaoRecords(View view){
        if(balanceBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("indexOfOption",1);
        bundle.putSerializable("shareBean",balanceBean.share_info);
        jumpActivity(WithdrawRecoredListPagersActivity.class,bundle,true);
    }
    private void openRebateAdd(View view){
        jumpActivity(RebateAddActivity.class,true);
    }
    private void openPromotionAdd(View view){
        jumpActivity(PromotionAddActivity.class,true);
    }
    private void openJifenbaoAdd(View view){
        jumpActivity(JifenbaoAddActivity.class,true);
    }

    /**
     * Called once from onCreate. Each button forwards to its private handler; only the record
     * handlers depend on loaded data.
     */
    public void setClickListeners(){

        rebateRecordsButton.setOnClickListener((view)->{
            openRebateRecords(view);
        });

        promotionRecordsButton.setOnClickListener((view)->{
            openPromotionRecords(view);
        });

        jifenbaoRecordsButton.setOnClickListener((view)->{
            openJifenbaoRecords(view);
        });

        rebateAddButton.setOnClickListener((view)->{
            openRebateAdd(view);
        });

        promotionAddButton.setOnClickListener((view)->{
            openPromotionAdd(view);
        });

        jifenbaoAddButton.setOnClickListener((view)->{
            openJifenbaoAdd(view);
        });
    }

    /**
     * Fills the six labels from balanceBean. promotionLayout is hidden only when no_promotion is
     * exactly "1"; any other value, null included, shows it.
     */
    public void showBalance(AccountBalanceBean bean){

        rebateAmountText.setText(balanceBean.amount_rebate);
        rebateCheckedText.setText(balanceBean.withdraw_rebate_checked);

        jifenbaoAmountText.setText(balanceBean.amount_jifenbao);
        jifenbaoCheckedText.setText(balanceBean.withdraw_jifenbao_checked);

        promotionAmountText.setText(balanceBean.amount_promotion);
        promotionCheckedText.setText(balanceBean.withdraw_promotion_checked);

        if("1".equals(balanceBean.no_promotion)){
            promotionLayout.setVisibility(View.GONE);
        }
        else{
            promotionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress layout before posting; device_type=app is the only parameter. Both
     * callbacks hide the progress layout again. If the success response parses to null, the
     * previous values stay on screen.
     */
    public void loadData(){
        progressLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        String url = Constant.getMemberServiceUrl() + "member_account_home";
        HttpHelper.post(this,
                url,
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String json) {
                        // The screen is marked loaded before parsing, so later resumes reload even
                        // if this response parses to null.
                        dataLoaded = true;
                        progressLayout.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        balanceBean = gson.fromJson(json, AccountBalanceBean.class);
                        if (balanceBean != null) {
                            showBalance(balanceBean);
                        }
                    }

                    /**
                     * 请求失败，弹出错误对话框。
                     * @param json
                     */
                    @Override
                    public void requestFailure(String json) {
                        progressLayout.setVisibility(View.GONE);
                        // The failure response is passed to the base class error dialog;
                        // regetDataByErrorDialog, overridden below, reruns this load.
                        showGetServerDataErrorDialog(json);
                    }
                },
                params);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Refreshes the balances on every resume after the first successful load, for example on
        // returning from a records or add screen.
        if(dataLoaded)
            loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void regetDataByErrorDialog() {
        loadData();
    }
}
