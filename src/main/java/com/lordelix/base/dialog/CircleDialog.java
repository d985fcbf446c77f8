/*
 * A centered dialog, sized to its content and showing the base_dialog_circle layout, that neither
 * an outside touch nor the back key can close.
 */
package com.lordelix.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.lordelix.R;

public class CircleDialog extends Dialog {

    public CircleDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate (R.layout.base_dialog_circle, null);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);           
        getWindow().setContentView(view);
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void onBackPressed() {
        // The default back handling runs only when the dialog isn't showing, so while it is shown
        // the key is ignored and only a dismiss or cancel call closes it.
        if(!isShowing()) {
            super.onBackPressed();
        }
    }
}
