/*
 * Shows a share-reward popup: it reads a serialized data bean from its arguments, fills a score
 * line and a text line in an inflated layout, and wraps that view in a plain AlertDialog with no
 * buttons.
 */
package com.lordelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.model.ShareRewardDialogDataBean;

/**
 * 分享奖励弹窗
 */
public class ShareRewardDialog extends DialogFragment{

    private ShareRewardDialogDataBean dataBean;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The caller must put the bean under the key "bean" in the arguments before the dialog is
        // shown.
        dataBean = (ShareRewardDialogDataBean) getArguments().getSerializable("bean");

        LayoutInflater factory=LayoutInflater.from(getActivity());
        View dialogView = factory.inflate(R.layout.V0, null);

        TextView tvScore = dialogView.findViewById(R.id.vs);
        // The score is substituted into a format string from resources, so that resource supplies
        // all the surrounding wording.
        tvScore.setText(String.format(getString(R.string.J3), dataBean.score));
        TextView tvTxt = dialogView.findViewById(R.id.wi);
        tvTxt.setText(dataBean.txt);


        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
    }
}
