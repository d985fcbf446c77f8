/*
 * Shows and edits the member's profile. Each resume posts to member_info, parses the reply into
 * ContactInfo and fills the six value labels through bindInfo. The sex and birthday rows open
 * dialogs whose choice is sent at once to member_edit_submit as a single field; the label changes
 * and the dialog closes only in the success callback. The address and QQ rows open other screens,
 * and the reload in onResume refreshes the labels when this screen returns. The sex dialog lists
 * genderOptions through the inner SexAdapter.
 */
package com.lordelix.activity.personalCenter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.personalCenter.ContactInfo;
import com.google.gson.Gson;

import java.util.HashMap;

import com.lordelix.base.util.BirthdayPickerDialog;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

/**
 * 修改个人信息
 */
public class ContactInfoActivity extends NetBaseAppCompatActivity {

    public static String TAG = "ContactInfoActivity";
    public CommonTitleBar titleBar;//标题栏
    public View rootView;

    public AlertDialog sexDialog;//性别对话框
    public AlertDialog birthdayDialog;
    public AlertDialog qqDialog;

    /**
     * These are the adapter's items; the chosen string is posted as the sex value unchanged.
     */
    public String[] genderOptions = {"男", "女"};

    public String pendingQq;
    public String defaultGender = "男";


    public RelativeLayout sexRow;
    public RelativeLayout birthdayRow;
    public RelativeLayout qqRow;
    public RelativeLayout addressRow;

    public TextView nameText;
    public TextView emailText;

    public TextView nameValue;
    public TextView uidValue;
    public TextView sexValue;
    public TextView birthdayValue;
    public TextView qqValue;
    public TextView addressValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        StatusBarUtil.applyTransparentStatusBar(this);
        // The views must be looked up before bindListeners runs, because the listeners attach to
        // the rows found here.
        initView();
        titleBar.setMiddleTitle(getResources().getString(R.string.B));

        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first showing, so changes made on other screens
        // appear on return.
        loadData();
    }

    //绑定点击事件
    public void bindListeners() {
        addressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地址管理
                jumpActivity(AddressActivity.class, true);
            }
        });

        sexRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });

        birthdayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        qqRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(PersonalQqActivity.class, true);
            }
        });


    }

    //显示QQ设置对话框
    public void showQqDialog() {
        // Builds the QQ dialog from R.layout.q0 and keeps it in qqDialog, which submitQq's success
        // callback dismisses.
        View dialogView = getLayoutInflater().inflate(R.layout.q0, null);
        ImageView cancelButton = (ImageView) dialogView.findViewById(R.id.l);
        ImageView submitButton = (ImageView) dialogView.findViewById(R.id.k);
        EditText qqEditText = (EditText) dialogView.findViewById(R.id.Ho);
        qqDialog = new AlertDialog.Builder(this)
                .setView(dialogView).show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingQq = qqEditText.getText().toString().trim();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqValue.setText(qqValue.getText().toString().trim());
                qqDialog.dismiss();
            }
        });
    }

    //显示性别设置对话框
    public void showSexDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.r0, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.Xr);
        listView.setAdapter(new SexAdapter());
        // Kept in sexDialog so that submitSex's success callback can close it; if the request
        // fails, the dialog stays open.
        sexDialog = new AlertDialog.Builder(this)
                .setView(dialogView).show();

        //选中性别男或许女
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from SexAdapter.getItem, so it is one of the genderOptions
                // strings.
                String gender = (String) parent.getItemAtPosition(position);

                submitSex(gender);

            }
        });
    }

    //显示生日选择器
    public void showBirthdayPicker() {
        // showDialog returns the dialog, which is stored so submitBirthday can dismiss it; the
        // picked string is passed on unchanged.
        birthdayDialog = new BirthdayPickerDialog(this,"").showDialog(result -> submitBirthday(result));
    }

    //关联文件id
    private void initView() {
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        nameValue = (TextView) findViewById(R.id.Tx);
        uidValue = (TextView) findViewById(R.id.Rx);
        sexValue = (TextView) findViewById(R.id.Xx);
        birthdayValue = (TextView) findViewById(R.id.Px);
        qqValue = (TextView) findViewById(R.id.Wx);
        addressValue = (TextView) findViewById(R.id.Mx);
        sexRow = (RelativeLayout) findViewById(R.id.Vr);
        birthdayRow = (RelativeLayout) findViewById(R.id.H0);
        qqRow = (RelativeLayout) findViewById(R.id.Em);
        addressRow = (RelativeLayout) findViewById(R.id.at);
    }

    //绑定信息
    public void bindInfo(ContactInfo contactInfo) {
        // Fills all six labels straight from the ContactInfo getters, with no formatting.
        nameValue.setText(contactInfo.getUser_name());
        uidValue.setText(contactInfo.getUid());
        sexValue.setText(contactInfo.getSex());
        birthdayValue.setText(contactInfo.getBirthday());
        qqValue.setText(contactInfo.getQq());
        addressValue.setText(contactInfo.getAddress_desc());
    }

    //提交QQ
    public void submitQq(final String qqNumber) {
        // Posts to the same endpoint and with the same device_type and v2 values as the sex and
        // birthday edits; only the edited field differs.
        HashMap params = new HashMap();
        params.put("device_type", "app");
        params.put("v2", "1");
        params.put("qq", qqNumber);
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_edit_submit", new NetRequestCallback(ContactInfoActivity.this) {
            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String requestResult) {
                //返回结果
                qqValue.setText(qqNumber);
                qqDialog.dismiss();
            }
        }, params);
    }

    //提交性别
    public void submitSex(final String gender) {
        HashMap params = new HashMap();
        params.put("device_type", "app");
        params.put("v2", "1");
        params.put("sex", gender);
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_edit_submit", new NetRequestCallback(ContactInfoActivity.this) {
            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String requestResult) {
                //返回结果
                sexValue.setText(gender);
                sexDialog.dismiss();
            }
        }, params);
    }

    //提交生日
    public void submitBirthday(final String birthday) {
        // Called from the birthday picker's confirm; like the other edits it sends one field and
        // updates the label only on success.
        HashMap params = new HashMap();
        params.put("device_type", "app");
        params.put("v2", "1");
        params.put("birthday", birthday);
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_edit_submit", new NetRequestCallback(ContactInfoActivity.this) {
            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String requestResult) {
                //返回结果
                birthdayValue.setText(birthday);
                birthdayDialog.dismiss();
            }
        }, params);
    }

    //加载数据
    public void loadData() {
        HashMap params = new HashMap();
        params.put("device_type", "app");
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_info", new NetRequestCallback(ContactInfoActivity.this) {
            @Override
            public void requestFailure(String errorMsg) {
                super.requestFailure(errorMsg);
            }

            @Override
            public void successCallBack(String requestResult) {
                //返回结果
                ContactInfo info = new Gson().fromJson(requestResult, ContactInfo.class);
                if (info != null) {
                    bindInfo(info);
                }
            }
        }, params);
    }

    //性别适配器
    public class SexAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The list always has one row per entry in genderOptions, which is two here.
            return genderOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return genderOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new s0 row and sets its text from genderOptions at the same
            // position.
            convertView = View.inflate(ContactInfoActivity.this, R.layout.s0,  null);
            TextView genderText = (TextView) convertView.findViewById(R.id.Wr);
            genderText.setText(genderOptions[position]);
            return convertView;
        }
    }
}
