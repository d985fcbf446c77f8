/*
 * Builds the daily sign-in result dialog from a bean passed in the fragment arguments. It shows
 * today's score, tomorrow's score, a monthly rule line and an optional ad picture. The close
 * button and the ad picture get listeners that hold this fragment and read its package-visible
 * bean and listener fields at click time.
 */
package com.lordelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.listener.ConfirmCallback;
import com.lordelix.model.SignInDialogDataBean;

/**
 * 每日签到结果窗口
 */
public class SignInResultDialog extends DialogFragment {

    private ImageLoader imageLoader;
    /**
     * Package-visible so the click listeners in this package can read it; it is filled in
     * onCreateDialog.
     */
    SignInDialogDataBean bean;
    /**
     * May stay null; both click listeners check it before calling onConfirm or onCancel.
     */
    ConfirmCallback listener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        imageLoader = new ImageLoader(getActivity());
        // The caller must store a SignInDialogDataBean under the key "bean" in the arguments
        // before the dialog is created.
        bean = (SignInDialogDataBean) getArguments().getSerializable("bean");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_sign_in_result, null);

        ImageView closeBtn = v.findViewById(R.id.closeBtn);
        TextView scoreText = v.findViewById(R.id.score);
        TextView tomorrowScoreText = v.findViewById(R.id.tomorrowScore);
        TextView rewardScoreInfoText = v.findViewById(R.id.rewardScoreInfo);
        ImageView adPic = v.findViewById(R.id.adPic);

        scoreText.setText(bean.score);
        tomorrowScoreText.setText(bean.scoreTommorrow);
        // signRule is a format string with one placeholder; the month score is wrapped in a font
        // tag, and the result is parsed as HTML so that value shows in color.
        rewardScoreInfoText.setText(Html.fromHtml(String.format(getResources().getString(R.string.signRule),"<font color='#FCFF00'>" + bean.scoreMonth + "</font>")));

        //加载广告图，没有就不显示
        if (bean.ad == null) {
            adPic.setVisibility(View.GONE);
        } else {
            imageLoader.display(adPic, bean.ad.img);
        }

        closeBtn.setOnClickListener(new DismissClickListener(this));
        // The listener is attached even when the ad is hidden, but a GONE view gets no clicks, so
        // bean.ad is only read when it exists.
        adPic.setOnClickListener(new AdClickListener(this));

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    /**
     * 设置关闭完成后的回调
     */
    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }
}
