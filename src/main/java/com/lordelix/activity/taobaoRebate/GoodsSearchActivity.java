/*
 * Goods search screen. It loads a notice text on creation and switches the right button between
 * search and cancel as the input changes. A keyword search is posted when that button is tapped or
 * the keyboard search action fires. The editor listener sets submittedFromEditor before calling
 * click, so an empty keyboard submission keeps the screen open, while an empty button tap goes
 * back. Network results go to the notice and search callbacks.
 */
package com.lordelix.activity.taobaoRebate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.Constant;

//淘宝商品搜索页
public class GoodsSearchActivity extends NetBaseActivity implements TextWatcher {

    public final static String TAG = GoodsSearchActivity.class.getSimpleName();
    @ViewInject(R.id.shearchInput)
    private EditText searchInput;

    @ViewInject(R.id.rightBtn)
    TextView rightButton;

    @ViewInject(R.id.notice)
    TextView noticeText;

    /**
     * Set by the editor action listener just before it calls click, and cleared at the end of
     * every rightBtn click.
     */
    boolean submittedFromEditor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.taobaoRebate);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_goods_search);
        ViewUtils.inject(this);
        actionBar.hide();
        searchInput.addTextChangedListener(this);
        searchInput.setHint(R.string.searchHintForFirstPage);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        loadSearchNotice();
    }

    /**
     * Posts with an empty parameter map; SearchNoticeCallback fills noticeText from the response.
     */
    private void loadSearchNotice() {
        Map<String, String> params = new HashMap<>();
        NetRequest.post(
                this,
                Constant.getPublicServiceUrl() + "taobao_notice",
                new SearchNoticeCallback(this, this),
                params);
    }

    @OnClick({R.id.backBtn,
            R.id.rightBtn
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.rightBtn:
                // Example: input of only spaces trims to empty, so a button tap goes back, while
                // an editor submission leaves the screen open.
                if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    if (!submittedFromEditor) {
                        onBackPressed();
                    }
                } else {
                    searchGoods();
                }
                submittedFromEditor = false;
                break;
        }
    }

    private void searchGoods() {
        // Checks the trimmed input again, so an empty keyword is never posted.
        if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            Map<String, String> params = new HashMap<>();
            params.put("keywords", searchInput.getText().toString().trim());
            params.put("mobile_system", "android");
            NetRequest.post(
                    this,
                    Constant.getPublicServiceUrl() + "taobao_search_goods",
                    new GoodsSearchCallback(this, this),
                    params);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This check does not trim: a single space already shows the search label, though click
        // treats that input as empty.
        if (!TextUtils.isEmpty(s.toString())) {
            rightButton.setText(getResources().getString(R.string.serach));
        } else {
            rightButton.setText(getResources().getString(R.string.cancel));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
