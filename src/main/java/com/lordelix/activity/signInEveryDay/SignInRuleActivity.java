/*
 * Shows the daily sign-in rules and notices fetched from the member service's report_info
 * endpoint. Each string in the response's rule and notice arrays becomes one inflated row,
 * numbered from 1 and added to its own container. If the request fails, an alert offers a button
 * whose action calls loadData again.
 */
package com.lordelix.activity.signInEveryDay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.SignInEverydayRuleBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;

public class SignInRuleActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.J);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        titleBar.setMiddleTitle(getResources().getString(R.string.la));
        loadData();
    }

    public final void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // No parameters are sent; the params map stays empty.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "report_info", new RequestCallback() {


            @Override
            public void requestFailure(String url) {
                super.requestFailure(url);
                // The retry runs loadData afresh, so the dialog can appear again on each new
                // failure.
                DialogHelper.showTitledAlertWithButton(getResources().getString(R.string.ac),
                        getResources().getString(R.string.O1),
                        getResources().getString(R.string.E8),
                        SignInRuleActivity.this,
                        new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        });
            }

            @Override
            public void successCallBack(String result) {
                SignInEverydayRuleBean bean = new Gson().fromJson(result, SignInEverydayRuleBean.class);
                if (bean != null) {
                    // A null or empty array leaves its container untouched; rules of "a" and "b"
                    // give the rows "1." a and "2." b.
                    if (bean.rule != null && bean.rule.length > 0) {
                        LinearLayout ruleView = (LinearLayout) findViewById(R.id.t2);
                        // Numbering restarts at 1 for each list, since rules and notices use
                        // separate counters.
                        int i = 1;
                        for (String rule : bean.rule) {
                            // Rules and notices share one row layout; only the target container
                            // differs.
                            View layout = getLayoutInflater().inflate(R.layout.B2, null);
                            TextView indexView = (TextView) layout.findViewById(R.id.Ni);
                            TextView ruleTextView = (TextView) layout.findViewById(R.id.u2);
                            indexView.setText(String.valueOf(i) + ".");
                            ruleTextView.setText(rule);
                            i++;
                            ruleView.addView(layout);
                        }
                    }
                    if (bean.notice != null && bean.notice.length > 0) {
                        LinearLayout noticeView = (LinearLayout) findViewById(R.id.zi);
                        int i = 1;
                        for (String notice : bean.notice) {
                            View layout = getLayoutInflater().inflate(R.layout.B2, null);
                            TextView indexView = (TextView) layout.findViewById(R.id.Ni);
                            TextView noticeTextView = (TextView) layout.findViewById(R.id.u2);
                            indexView.setText(String.valueOf(i) + ".");
                            noticeTextView.setText(notice);
                            i++;
                            noticeView.addView(layout);
                        }
                    }
                }
            }
        }, params);

    }
}
