/*
 * Asks the user for a verification code before a withdrawal. Tapping the countdown label sends a
 * code request to the member service and then counts down once a second until the label can be
 * tapped again. The confirm button hands the typed code to a registered listener and closes the
 * dialog. The withdrawal type comes from the arguments and decides the request's type field. The
 * countdown Runnable, its Handler and the countdown field are shared state, and onDetach removes
 * any pending tick.
 */
package com.lordelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.common.Constant;

import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.HttpHelper;
import app.ui.LoadingDialogView;
import app.ui.NetRequestCallback;
import app.ui.ToastUtil;

public class WithdrawGetCheckCodeDialog extends DialogFragment{
    private String type;

    /**
     * Created at the end of onCreateDialog; the label's click handler and the tick task both post
     * to it.
     */
    private Handler handler;//倒计时
    /**
     * Seconds left; it is reset to the configured interval each time it reaches zero, so the next
     * request starts a full countdown.
     */
    private int countdown = ConfigManager.getMobileCodeInterval();//倒计时秒数；
    private TextView countdownText;

    public interface CheckCodeListener {
        void onCheckCodeInput(String checkCode);
    }

    /**
     * Optional; if it is unset, confirming still dismisses the dialog but the code is not passed
     * anywhere.
     */
    private CheckCodeListener listener;

    public void setListener(CheckCodeListener listener){
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        type = getArguments().getString("type");

        LayoutInflater factory=LayoutInflater.from(getActivity());
        View dialogView = factory.inflate(R.layout.X0, null);

        TextView dialogCancel = dialogView.findViewById(R.id.h1);
        TextView dialogConfirm = dialogView.findViewById(R.id.Ut);
        final EditText edtCheckCode = dialogView.findViewById(R.id.P1);
        countdownText = dialogView.findViewById(R.id.Gr);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                }catch (Exception e){
                }
            }
        });
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String checkCode = edtCheckCode.getText().toString();
                    // An empty entry shows a toast and keeps the dialog open.
                    if(TextUtils.isEmpty(checkCode) || checkCode.length() <=0){
                        ToastUtil.showToast("请输入验证码");
                    }else{
                        if(listener != null){
                            listener.onCheckCodeInput(checkCode);
                        }
                        dismiss();
                    }
                }catch (Exception e){
                }
            }
        });

        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label stays disabled until the countdown reaches zero, so repeated taps
                // cannot send more requests.
                countdownText.setClickable(false);
                // The first tick fires one second later; with an interval of 60, the label reads
                // 59s after one second.
                handler.postDelayed(countdownTask, 1000);//倒计时任务
                HashMap<String,String> params = new HashMap<>();
                // promotionWithdraw sends the same type value as rebateWithdraw; any other type
                // sends no type field.
                switch (type) {
                    case "rebateWithdraw":
                        params.put("type","rebateWithdraw");
                        break;
                    case "promotionWithdraw":
                        params.put("type","rebateWithdraw");
                        break;
                    case "jifenbaoWithdraw":
                        params.put("type","jifenbaoWithdraw");
                        break;
                }
                // The callback overrides nothing, so the response is left to NetRequestCallback's
                // own handling; the host activity must implement LoadingDialogView or the cast
                // throws.
                HttpHelper.post(
                        getActivity(),
                        Constant.getMemberServiceUrl()+"withdraw_add_submit",
                        new NetRequestCallback((LoadingDialogView) getActivity()){

                        }, params
                );
            }
        });

        handler = new Handler();

        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try{
            // Stops the ticks so they no longer update the label after the fragment leaves its
            // activity.
            handler.removeCallbacks(countdownTask);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //倒计时任务
    private Runnable countdownTask = new Runnable(){
        @Override
        public void run(){
            // Each tick decrements first, so an interval of 3 shows 2s, then 1s, then the restored
            // label text at zero, with no visible 0s.
            countdown--;
            countdownText.setText(countdown+"s");
            if(countdown == 0){//停止更新界面
                // This branch posts nothing further; the removal also drops any other pending
                // tick.
                handler.removeCallbacks(countdownTask);
                countdownText.setText(getResources().getString(R.string.J9));
                countdownText.setClickable(true);
                countdown = ConfigManager.getMobileCodeInterval();
            }else{
                handler.postDelayed(countdownTask, 1000);//1秒后继续倒计时
            }
        }
    };
}
