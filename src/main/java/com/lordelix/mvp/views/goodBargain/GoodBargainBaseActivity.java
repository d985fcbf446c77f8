/*
 * Shared base for the good-bargain screens: it routes presenter messages into one custom toast,
 * builds the dark title bar, and handles request results. A failed request shows the error panel,
 * and a successful one passes through the parent before any toastInfo text carried by the
 * BaseModel is shown.
 */
package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.LordelixNetBaseActivity;
import com.lordelix.listener.impl.ActivityWrapper;
import com.lordelix.mvp.models.BaseModel;
import com.lordelix.mvp.network.ApiException;

public abstract class GoodBargainBaseActivity extends LordelixNetBaseActivity {

    @Override
    public void showMessage(String message){
        // Both message paths end in showToast, so every message from the presenter uses the custom
        // toast layout.
        showToast(message);
    }

    @Override
    public void showMessageRes(int resId){
        showToast(getResources().getString(resId));
    }

    TextView toastMessage;
    /**
     * The toast view is inflated once and reused; later calls only swap the text held by
     * toastMessage instead of building a new Toast.
     */
    void showToast(String s){
        if(toast==null){
            View layout = LayoutInflater.from(this).inflate(R.layout.toast_good_bargain, null);
            toastMessage = (TextView)layout.findViewById(R.id.message);
            toastMessage.setText(s);
            toast = new Toast(this);
            toast.setView(layout);
        }else{
            toastMessage.setText(s);
            // Only a reused toast has its duration set here; a newly built Toast already starts
            // with the platform default, LENGTH_SHORT.
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * The dark title bar of the topic, detail and product screens: the back arrow and this title.
     */
    View createTitleBar(int titleRes) {
        CommonTitleBar titleBar = new CommonTitleBar(this, CommonTitleBar.MODE_BASIC);
        titleBar.setBGColor(R.color.color3E3E3E);
        titleBar.setMiddleTitle(getResources().getString(titleRes));
        titleBar.setLeftImage(R.mipmap.base_actionbar_left_btn);
        titleBar.setTitleBarListener(new ActivityWrapper(this));
        return titleBar;
    }

    /**
     * A failed request shows the error panel and, for a server refusal, the server's message.
     */
    @Override
    public void onRequestError(Throwable e) {
        showError();
        if (e instanceof ApiException) {
            showMessage(e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The parent's handling runs first; then a non-empty toastInfo is shown, while null or
        // empty text shows nothing. Every result reaching here is cast to BaseModel.
        super.onSuccess(result);
        BaseModel resultData=(BaseModel)result;
        if(!TextUtils.isEmpty(resultData.toastInfo)){
            showMessage(resultData.toastInfo);
        }
    }
}
