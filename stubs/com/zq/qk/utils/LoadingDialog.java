// Stand-in for com.zq.qk.utils.LoadingDialog (a local module no registry serves): a small modal dialog with a
// spinner and an optional message.
package com.zq.qk.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
        }
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
