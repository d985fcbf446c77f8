/*
 * Runs the second step of changing the bound mobile number. It checks the stored old number and
 * the incoming updateId, and shows the old number masked. It collects a new 11-digit number plus
 * an optional registration date and city, loading provinces at start and cities after each
 * province pick. On submit it posts the form to check_mobile_info. The returned step either ends
 * the flow or opens step 3 or step 4 for a result, and a RESULT_OK coming back is passed up to
 * this screen's caller.
 */
package com.lordelix.activity.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.model.YearMonthDayBean;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.PlaceItemBean;
import com.lordelix.model.personalCenter.ModifyMobileCheckResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.JsonCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;

public class ModifyPhoneStep2Activity extends NetBaseAppCompatActivity {
    public static final String TAG = "ModifyPhoneStep2Activity";

    public CommonTitleBar titleBar;
    public EditText phoneEdit;
    public TextView maskedPhone;
    public TextView dateView;
    public TextView provinceView;
    public TextView cityView;
    public TextView submitButton;

    /**
     * oldPhone comes from preferences under oldPhoneNumber, and updateId from the launching
     * intent's extras; updateId is passed on to every request and every later step.
     */
    public String oldPhone;
    public String updateId;

    public ArrayList<PlaceItemBean> provinceList;
    public ArrayList<PlaceItemBean> cityList;

    public String provinceId;
    public String cityId;

    /**
     * Only updateSubmitButton sets canSubmit, and checkMobile returns at once while it is false.
     */
    public boolean canSubmit = false;
    /**
     * Starts true and is never assigned anywhere else in this class.
     */
    public boolean defaultCityPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        phoneEdit = findViewById(R.id.Ck);
        maskedPhone = findViewById(R.id.gj);
        dateView = findViewById(R.id.mo);
        provinceView = findViewById(R.id.pm);
        cityView = findViewById(R.id.B1);
        submitButton = findViewById(R.id.Kh);
        titleBar.setMiddleTitle(getResources().getString(R.string.r4));

        oldPhone = PrefsUtil.getString("oldPhoneNumber");
        updateId = getIntent().getStringExtra("updateId");
        // The masking below takes fixed substrings, so the old number must be exactly 11
        // characters; without it or an updateId the screen shows a message and closes.
        if (TextUtils.isEmpty(oldPhone) || oldPhone.length() != 11 || TextUtils.isEmpty(updateId)) {
            show(R.string.z0);
            finish();
            return;
        }

        // Keeps the first three and last three characters, so "12345678901" is shown as
        // "123*****901".
        maskedPhone.setText(oldPhone.substring(0, 3) + "*****" + oldPhone.substring(8));

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks the length rule, so the submit state follows the typed text.
                updateSubmitButton();
            }
        });

        // Type 0 asks for the top level with pid "0" and stores the answer in provinceList; until
        // it arrives, the province picker is given null.
        loadSubNetwork(0);
        dateView.setOnClickListener(view -> showDatePicker());
        provinceView.setOnClickListener(view -> selectProvince());
        cityView.setOnClickListener(view -> selectCity());
        submitButton.setOnClickListener(view -> checkMobile());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so a successful later step closes this screen too and reports
        // RESULT_OK upward.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 根据风控结果进入下一步或结束流程。
     */
    public final void handleCheckResult(ModifyMobileCheckResultBean result) {
        // Step "1" ends the flow here, "2" opens step 3 and "3" opens step 4; any other value
        // leaves the screen open.
        switch (result.step) {
            case "1":
                // The preference flag is written before finishing, so it is in place when the
                // caller handles the RESULT_OK.
                PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case "2": {
                Bundle bundle = new Bundle();
                bundle.putString("updateId", updateId);
                // The child's result comes back through onActivityResult, which finishes this
                // screen when it is RESULT_OK.
                jumpActivityForResult(ModifyPhoneStep3Activity.class, bundle, 10010, true);
                break;
            }
            case "3": {
                Bundle bundle = new Bundle();
                bundle.putString("updateId", updateId);
                jumpActivityForResult(ModifyPhoneStep4Activity.class, bundle, 10010, true);
                break;
            }
        }
    }

    /**
     * 打开城市选择器。
     */
    public final void selectCity() {
        showPicker(2, getResources().getString(R.string.E9), cityList);
    }

    /**
     * 打开省份选择器。
     */
    public final void selectProvince() {
        showPicker(1, getResources().getString(R.string.F9), provinceList);
    }

    /**
     * 复用省市选择器并同步展示、联动和提交状态。
     */
    public final void showPicker(int type, String title, ArrayList<PlaceItemBean> data) {
        // Type 1 fills the province and type 2 the city; any other type opens no picker.
        if (type == 1) {
            DialogHelper.showPlatformPicker(title, data, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String value) {
                    // The picked value is split on colons, with the first part used as the id and
                    // the second shown as the title.
                    String[] parts = value.split(":");
                    provinceView.setText(parts[1]);
                    provinceId = parts[0];
                    // Passes type 1, so the answer replaces cityList for the newly chosen
                    // province.
                    loadSubNetwork(type);
                }
            });
        } else if (type == 2) {
            DialogHelper.showPlatformPicker(title, data, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String value) {
                    String[] parts = value.split(":");
                    cityView.setText(parts[1]);
                    cityId = parts[0];
                    // Passes type 2, whose answer loadSubNetwork neither stores nor shows, since
                    // it keeps only type 0 and type 1 replies.
                    loadSubNetwork(type);
                    updateSubmitButton();
                }
            });
        }
    }

    /**
     * 展示注册时间日期选择器。
     */
    public final void showDatePicker() {
        DialogHelper.showDatePicker(this, "选择时间", new DialogHelper.ValueCallback2() {
            @Override
            public void onPicked(Object value) {
                YearMonthDayBean selected = (YearMonthDayBean) value;
                // Parts are joined with dashes and no zero padding, so a one-digit month or day
                // stays one digit.
                dateView.setText(selected.year + "-" + selected.month + "-" + selected.day);
                updateSubmitButton();
            }
        });
    }

    /**
     * 提交基础信息进行改绑风控校验。
     */
    public final void checkMobile() {
        if (!canSubmit) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneEdit.getText().toString());
        // Date and city are sent only when filled in; only the phone number is required.
        if (!TextUtils.isEmpty(dateView.getText().toString())) {
            params.put("reg_time", dateView.getText().toString());
        }
        if (!TextUtils.isEmpty(cityView.getText().toString())) {
            // Sends the city's shown title, not cityId.
            params.put("reg_city", cityView.getText().toString());
        }
        params.put("update_id", updateId);
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "check_mobile_info", new JsonCallback(this) {
            @Override
            public void successCallBack(String response) {
                ModifyMobileCheckResultBean result = new Gson().fromJson(response, ModifyMobileCheckResultBean.class);
                // When the reply has a message, the first dialog button does nothing and only the
                // second continues to handleCheckResult; with no message the flow continues at
                // once.
                if (!TextUtils.isEmpty(result.msg)) {
                    DialogHelper.showFourLineDialogConfirm(null, result.msg, "知道了", "确定", ModifyPhoneStep2Activity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {

                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            handleCheckResult(result);
                        }
                    });
                } else {
                    handleCheckResult(result);
                }
            }
        }, params);
    }

    /**
     * 根据表单完整度更新提交按钮样式。
     */
    public final void updateSubmitButton() {
        // Only the new number's length is checked, so an 11-character number enables submit even
        // with no date or city.
        if (TextUtils.isEmpty(phoneEdit.getText()) || phoneEdit.getText().toString().length() != 11) {
            canSubmit = false;
            // Padding is set again after the background, because setting a background drawable can
            // replace the view's padding.
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        } else {
            canSubmit = true;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        }
    }

    /**
     * 请求省市区下级数据。
     */
    public final void loadSubNetwork(final int type) {
        HashMap<String, String> params = new HashMap<>();
        // pid selects the parent level: the chosen province for type 1, the chosen city for type
        // 2, and "0" for the top level.
        if (type == 1) {
            params.put("pid", provinceId);
        } else if (type == 2) {
            params.put("pid", cityId);
        } else {
            params.put("pid", "0");
        }
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "get_sub_network", new JsonCallback(this) {
            @Override
            public void successCallBack(String response) {
                Type listType = new TypeToken<ArrayList<PlaceItemBean>>() {
                }.getType();
                ArrayList<PlaceItemBean> data = new Gson().fromJson(response, listType);
                // A null parse leaves the existing lists and fields as they were.
                if (data != null) {
                    if (type == 1) {
                        cityList = data;
                        // While defaultCityPending is true, every new city list preselects its
                        // first entry, so picking another province replaces any earlier city
                        // choice. An empty city list preselects nothing.
                        if (defaultCityPending && !cityList.isEmpty()) {
                            cityView.setText(cityList.get(0).title);
                            cityId = cityList.get(0).id;
                            updateSubmitButton();
                        }
                    } else if (type == 0) {
                        provinceList = data;
                    }
                }
            }
        }, params);
    }

}
