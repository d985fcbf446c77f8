package com.lordelix.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.base.listener.ResultCallback;
import com.lordelix.base.model.DialogOptionBean;

import java.util.ArrayList;

/**
 * A bottom list of options, one row per DialogOptionBean showing its title. A tap closes the
 * dialog and hands the chosen option to the callback.
 */
public class OptionDialog extends Dialog {

    public OptionDialog(Context context, int theme, ArrayList<DialogOptionBean> options, final ResultCallback callback) {
        super(context, theme);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        if (options != null) {
            for (final DialogOptionBean option : options) {
                TextView row = new TextView(context);
                row.setText(option.title);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setTextColor(Color.BLACK);
                row.setGravity(Gravity.CENTER);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (callback != null) {
                            callback.onResult(option);
                        }
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            }
        }
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(list);
    }
}
