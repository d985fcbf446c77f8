/*
 * Lets the user tick account-cancellation reasons from a list passed in the intent and optionally
 * type one, then either posts them to the member service directly or, when a mobile number was
 * passed, hands them to AccountWriteOffSMSActivity first. Selection state lives in each
 * AccountWriteOffReasonBean inside items; taps toggle it and submit reads it back. A
 * modifyPhoneSuccess broadcast, a RESULT_OK from request 1021, or a successful post ends the
 * screen with RESULT_OK, which AccountWriteOffRuleActivity answers by going back as well.
 */
package com.lordelix.newversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.newversion.model.AccountWriteOffReasonBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AccountWriteOffReasonAdapter;
import app.ui.BaseRecyclerAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;
import com.lordelix.base.util.AppUtils;

public class AccountWriteOffReasonActivity extends NetBaseAppCompatActivity {

    public AccountWriteOffReasonAdapter adapter;
    public CommonTitleBar titleBar;
    public EditText reasonInput;
    public RecyclerView recyclerView;
    /**
     * Adapter rows: one (AccountWriteOffReasonItemView, reason bean) pair per entry of reasons, in
     * intent order; submit casts every second element back to AccountWriteOffReasonBean.
     */
    public ArrayList<Pair<ItemType, Object>> items = new ArrayList<>();
    public ModifyPhoneReceiver receiver;
    /**
     * Filled from the reasons extra; onCreate iterates it, so a missing extra throws
     * NullPointerException there.
     */
    public ArrayList<AccountWriteOffReasonBean> reasons;
    /**
     * From the mobile extra; when empty or absent, submit skips the SMS step and posts at once.
     */
    public String mobile;

    // Closes this screen once the phone number was changed
    public class ModifyPhoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter registered in onCreate closes this screen with
            // RESULT_OK.
            finishWithSuccess();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the list is built below; the unchecked cast expects the extra to
        // be an ArrayList of AccountWriteOffReasonBean.
        reasons = (ArrayList<AccountWriteOffReasonBean>) getIntent().getSerializableExtra("reasons");
        mobile = getIntent().getStringExtra("mobile");
        setContentView(R.layout.e);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        reasonInput = findViewById(R.id.Da);
        recyclerView = findViewById(R.id.Wn);
        titleBar.setMiddleTitle("注销原因");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The pairs hold references to the same bean objects, so the selected flag toggled in the
        // click listener is exactly what submit later reads.
        for (AccountWriteOffReasonBean reason : reasons) {
            items.add(new Pair<ItemType, Object>(
                    ItemType.AccountWriteOffReasonItemView, reason
            ));
        }
        adapter = new AccountWriteOffReasonAdapter(this, items);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View parent, RecyclerView.ViewHolder holder, int position) {
                ((AccountWriteOffReasonBean) items.get(position).second).selected = !((AccountWriteOffReasonBean) items.get(position).second).selected;
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View parent, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        receiver = new ModifyPhoneReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("modifyPhoneSuccess");
        // Listens for the modifyPhoneSuccess action through AppUtils.registerNotExported;
        // onDestroy removes the receiver again.
        AppUtils.registerNotExported(AccountWriteOffReasonActivity.this, receiver, filter);
        loadData();
        findViewById(R.id.i1).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.Kh).setOnClickListener(view -> submit());
    }

    public final void loadData() {

    }

    /**
     * Reports RESULT_OK to the caller before closing, so the caller's onActivityResult can react.
     */
    public final void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Posts the joined ids as cancel_type to member_cancel_submit under the member service URL; on
     * success it opens AccountWriteOffResultActivity with the raw response and finishes with
     * RESULT_OK.
     */
    public final void submitCancel(ArrayList<String> ids, String inputReason) {
        StringBuffer cancelType = new StringBuffer("");
        for (String id : ids) {
            // A comma is added only once the buffer holds something, so ["2","5"] builds "2" and
            // then ",5", giving "2,5"; an empty list sends an empty cancel_type.
            if (!TextUtils.isEmpty(cancelType.toString()))
                id = "," + id;
            cancelType.append(id);
        }
        String url = Constant.getMemberServiceUrl() + "member_cancel_submit";
        HashMap<String, String> map = new HashMap<>();
        map.put("cancel_type", cancelType.toString());
        // cancel_reason is left out entirely when the user typed nothing, so the ticked ids alone
        // carry the request.
        if (!TextUtils.isEmpty(inputReason))
            map.put("cancel_reason", inputReason);
        HttpHelper.post(AccountWriteOffReasonActivity.this, url, new NetRequestCallback(AccountWriteOffReasonActivity.this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                Bundle bundle = new Bundle();
                bundle.putString("msg", result);
                // The raw response text travels as msg, which AccountWriteOffResultActivity shows
                // as is.
                jumpActivity(AccountWriteOffResultActivity.class, bundle, true);
                setResult(RESULT_OK);
                finish();
            }
        }, map);
    }

    /**
     * Gathers the value of every selected reason and the trimmed free text; at least one of the
     * two must be present, otherwise a toast asks for a reason and nothing is sent.
     */
    public final void submit() {
        // Trimming makes whitespace-only input count as empty in the check below.
        String inputReason = reasonInput.getText().toString().trim();
        boolean isSelected = false;
        ArrayList<String> ids = new ArrayList<>();
        for (Pair<ItemType, Object> pair : items) {
            AccountWriteOffReasonBean reason = (AccountWriteOffReasonBean) pair.second;
            if (reason.selected) {
                isSelected = true;
                ids.add(reason.value);
            }
        }
        if (!isSelected && TextUtils.isEmpty(inputReason)) {
            ToastUtil.showToast("请选择或填写注销原因");
            return;
        }
        // With a mobile number the choices go to AccountWriteOffSMSActivity under request 1021
        // instead of being posted here; onActivityResult closes this screen when that step returns
        // RESULT_OK.
        if (!TextUtils.isEmpty(mobile)) {
            Bundle bundle = new Bundle();
            bundle.putString("inputReason", inputReason);
            bundle.putSerializable("ids", ids);
            bundle.putString("mobile", mobile);
            jumpActivityForResult(AccountWriteOffSMSActivity.class, bundle, 1021, true);
        } else
            submitCancel(ids, inputReason);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancelled SMS step, leave this screen open so the user can
        // change the reasons.
        if (requestCode == 1021 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onCreate stopped before the receiver was created.
        if (receiver != null)
            unregisterReceiver(receiver);
    }
}
