/*
 * Shows red packet statistics: waiting, done and all counts, an intro text, and a fill percentage
 * drawn as a rising wave. onCreate requests the figures once from the member service's
 * redpacket_list endpoint, with MyRedPackageCallback handling the response, and showTotalInfo
 * renders a received bean. The three count tiles open RedPackageTypesActivity for a result, and
 * any result for that request closes this screen too. Tapping either package image shows a confirm
 * dialog.
 */
package com.lordelix.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.DynamicWaveView;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import app.ui.DensityUtil;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.model.personalCenter.RedPackageTotalInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import com.lordelix.base.common.Constant;

/**
 * 我的红包界面
 */
public class MyRedPackageActivity extends NetBaseActivity {

    public static final String TAG = MyRedPackageActivity.class.getSimpleName();

    @ViewInject(R.id.waittingPackageNum)
    private TextView waitingPackageNum;

    @ViewInject(R.id.donePackageNum)
    private TextView donePackageNum;

    @ViewInject(R.id.allPackageNum)
    private TextView allPackageNum;

    @ViewInject(R.id.redPackageIntro)
    private TextView redPackageIntro;

    @ViewInject(R.id.percentTv)
    private TextView percentText;

    @ViewInject(R.id.fullPackage)
    private ImageView fullPackageImage;

    @ViewInject(R.id.notFullPackage)
    private RelativeLayout notFullPackageFrame;

    @ViewInject(R.id.redWave)
    private DynamicWaveView redWave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.myRedPackage);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_package);
        ViewUtils.inject(this);
        redWave.setColor(0xFFFF2974);
        loadRedPackages();
    }

    //请求红包统计信息
    private void loadRedPackages() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only one row of the first page is requested; nothing on this screen shows a list of
        // packets.
        params.put("page_index", "1");
        params.put("page_rows", "1");
        NetRequest.post(this, Constant.getMemberServiceUrl() + "redpacket_list",new MyRedPackageCallback(this,this), params);
    }

    @OnClick(value = { R.id.waittingPackage, R.id.donePackage,R.id.allPackage,R.id.notFullPackage,R.id.fullPackage})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.waittingPackage:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", 0);
                // The three tiles differ only in the position extra: 0 for waiting, 1 for done and
                // 2 for all, each under request code 10021.
                jumpActivityForResult(RedPackageTypesActivity.class, bundle1, 10021,true);
                break;
            case R.id.donePackage:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("position", 1);
                jumpActivityForResult(RedPackageTypesActivity.class, bundle2, 10021,true);
                break;
            case R.id.allPackage:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("position", 2);
                jumpActivityForResult(RedPackageTypesActivity.class, bundle3, 10021,true);
                break;
            case R.id.notFullPackage:
                showNotProducedDialog();
                break;
            case R.id.fullPackage:
                showNotProducedDialog();
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 10021 finishes this screen, whatever the result code, so backing
        // out of the types list does not return here.
        if(requestCode==10021){
         finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    private void showNotProducedDialog(){
        // Icon, message, cancel label and go-shopping label come first, then this activity as
        // context and two callback objects each built with it.
        DialogUtils.showIconConfirmDialog(R.mipmap.icon_exclamatory_mark,getResources().getString(R.string.redPackageNotProductedMsg),
                getResources().getString(R.string.cancel),getResources().getString(R.string.goShopping),
                this,new MyRedPackageEmptyDialogCallback(this),new MyRedPackageFinishCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_red_package, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.redPackageRule:
                jumpActivity(RedPackageRuleActivity.class, false);
                break;
        }
        return true;
    }

    //显示红包统计信息
    final void showTotalInfo(RedPackageTotalInfoBean data) {
        waitingPackageNum.setText(data.not_withdraw_count);
        donePackageNum.setText(data.withdraw_count);
        allPackageNum.setText((data.all_count));
        redPackageIntro.setText(data.tips_text);
        // The raw percent string is shown as received, before any validation; a null value would
        // display as "null%".
        percentText.setText(data.percent+"%");
        // Passes only non-empty strings that are digits once every dot is removed, so "87.6"
        // passes while "-5" or "abc" leave the wave and images untouched.
        if(!TextUtils.isEmpty(data.percent)&&TextUtils.isDigitsOnly(data.percent.replace(".",""))){
            int percent;
            String percentStr=data.percent;
            if(data.percent.indexOf(".")>0){
                // Keeps the integer part by cutting at the first dot, so "87.6" becomes 87; the
                // value is truncated, not rounded.
                percentStr=data.percent.substring(0,data.percent.indexOf("."));
            }
            percent=Integer.parseInt(percentStr);
            if(percent>=0){
                // Only one of the two views is made visible; neither is hidden here, so the other
                // keeps whatever visibility the layout gives it.
                if(percent>=100){
                    fullPackageImage.setVisibility(View.VISIBLE);
                }else{
                    notFullPackageFrame.setVisibility(View.VISIBLE);
                    // Up to 10 percent the wave stays flat; above that its height is percent minus
                    // 10 in dp, e.g. 55 gives 45 dp and white text because 55 exceeds 40.
                    if(percent>10){
                        if(percent>40){
                            percentText.setTextColor(getResources().getColor(R.color.colorFFFFFF));
                        }
                        // dipToPx converts the dp amount to pixels for the screen density before
                        // the height is set.
                        redWave.setUnderWaveHeight(DensityUtil.dipToPx(this,percent-10));
                    }else{
                        redWave.setUnderWaveHeight(0);
                    }
                }
            }
        }

    }
}
