/*
 * Builds the option list in code: each DialogOptionBean becomes an inflated text row, and a tap
 * dismisses the dialog, then passes that bean to the callback if one was given.
 */
package com.lordelix.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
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
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout list = (LinearLayout) inflater.inflate(R.layout.Q, null);
        // A null list leaves the dialog with no rows.
        if (options != null) {
            for (final DialogOptionBean option : options) {
                // Inflated against list but not attached, so the row gets the list's layout
                // params; addView below attaches it.
                TextView row = (TextView) inflater.inflate(R.layout.Q0, list, false);
                row.setText(option.title);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first, so the callback runs with the dialog already closing.
                        dismiss();
                        if (callback != null) {
                            callback.onResult(option);
                        }
                    }
                });
                list.addView(row);
            }
        }
        // Bottom gravity with a full-width, content-high window makes the dialog a sheet along the
        // screen's bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(list);
    }
}
