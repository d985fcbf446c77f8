package com.lordelix.dialog;

import android.content.Intent;
import android.view.View;

import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.common.PrefsUtil;
import app.ui.HotPicJumper;

class AdClickListener implements View.OnClickListener {
    final SignInResultDialog dialog;

    AdClickListener(SignInResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // link_type "super_index" or "super_type" finishes the hosting activity and broadcasts a
        // switch to the super rebate tab. Any other link type is opened through HotPicJumper.
        dialog.dismiss();

        //打开广告活动
        if (dialog.bean.ad.link_type.equals("super_index") || dialog.bean.ad.link_type.equals("super_type")) {
            dialog.getActivity().finish();
            Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
            intent.putExtra("tabId", R.id.tabSupperRebate);
            dialog.getActivity().sendBroadcast(intent);
            if (dialog.bean.ad.link_type.equals("super_type")) {
                // Only "super_type" stores a category, and about_id is saved as the super rebate
                // type id.
                PrefsUtil.putString("superRebateTypeId", dialog.bean.ad.about_id);//记录超级返利的分类
            }
        } else {
            // The cast requires the host activity to be a BaseActivity.
            HotPicJumper.jumpWithDefaults((BaseActivity) dialog.getActivity(), dialog.bean.ad);
        }

        if (dialog.listener != null) {
            // onCancel rather than onConfirm lets the caller tell an ad click apart from a plain
            // close.
            dialog.listener.onCancel();
        }
    }
}
