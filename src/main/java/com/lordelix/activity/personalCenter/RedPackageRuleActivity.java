/*
 * Fetches the red-packet rules from the "red_rules" endpoint and lists them as numbered rows under
 * a title bar. The title bar has one menu entry, which opens PersonalOrderActivity. onCreate sets
 * up the views and menu and then starts the single load. The request callback inflates one row per
 * rule string and appends it to ruleContainer.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.personalCenter.RedPackageRuleBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

/**
 * 红包规则页面
 */
public class RedPackageRuleActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;
    public LinearLayout ruleContainer;

    /**
     * A static accessor the request callback uses to reach the container.
     */
    public static LinearLayout getRuleContainer(RedPackageRuleActivity activity) {
        return activity.ruleContainer;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dv);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        ruleContainer = (LinearLayout) findViewById(R.id.Xp);

        titleBar.setMiddleTitle(getResources().getString(R.string.S4));

        ArrayList<CommonTitleBarMenuItem> items = new ArrayList<CommonTitleBarMenuItem>();
        items.add(new CommonTitleBarMenuItem(R.mipmap.a3, getString(R.string.O4)));
        titleBar.setMenuItems(items);
        titleBar.setTitleBarMenuItemClickListener(position -> onTitleMenuClick(position));
        loadData();

    }

    /**
     * Only index 0 is handled, which matches the single menu item added in onCreate.
     */
    private void onTitleMenuClick(int position) {
        if (position == 0) {
            jumpActivity(PersonalOrderActivity.class, true);
        }
    }

    public final void loadData() {
        HashMap<String, String> kv = new HashMap<>();

        // The request is posted with an empty parameter map.
        HttpHelper.post(RedPackageRuleActivity.this, Constant.getMemberServiceUrl() + "red_rules", new NetRequestCallback(RedPackageRuleActivity.this) {
            @Override
            public void successCallBack(String json) {
                RedPackageRuleBean rules = new Gson().fromJson(json, RedPackageRuleBean.class);
                // With no rules, nothing is added. Each rule gets its own row numbered from 1, so
                // three rules produce rows "1.", "2." and "3.". Rows are only ever appended, and
                // loadData is called only from onCreate.
                if (rules != null && rules.rule.length > 0) {
                    for (int i = 0; i < rules.rule.length; i++) {
                        View item = LayoutInflater.from(RedPackageRuleActivity.this).inflate(R.layout.v5, null);
                        TextView tvNumber = item.findViewById(R.id.T9);
                        tvNumber.setText(String.valueOf(i + 1) + ".");
                        TextView tvText = item.findViewById(R.id.u2);
                        tvText.setText(rules.rule[i]);
                        getRuleContainer(RedPackageRuleActivity.this).addView(item);
                    }

                }
            }

        }, kv);

    }

}
