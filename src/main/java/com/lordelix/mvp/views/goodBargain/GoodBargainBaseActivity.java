package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.base.activity.LordelixNetBaseActivity;
import com.lordelix.mvp.models.BaseModel;

/**
 * Base screen that shows messages in a custom toast and displays any toastInfo from the server.
 */
public abstract class GoodBargainBaseActivity extends LordelixNetBaseActivity {

    @Override
    public void showMessage(String ss){
        showToast(ss);
    }

    @Override
    public void showMessageRes(int result){
        showToast(getResources().getString(result));
    }

    TextView toastMessage;
    void showToast(String s){
        // Builds the toast once and reuses it, so a new message replaces the text instead of
        // stacking toasts.
        if(toast==null){
            View layout = LayoutInflater.from(this).inflate(R.layout.toast_good_bargain, null);
            toastMessage = (TextView)layout.findViewById(R.id.message);
            toastMessage.setText(s);
            toast = new Toast(this);
            toast.setView(layout);
        }else{
            toastMessage.setText(s);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        // Every success result must be a BaseModel; other types fail this cast.
        BaseModel resultData=(BaseModel)result;
        if(!TextUtils.isEmpty(resultData.toastInfo)){
            showMessage(resultData.toastInfo);
        }
    }
}
