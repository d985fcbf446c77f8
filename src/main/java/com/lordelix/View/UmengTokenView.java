/*
 * Each constructor keeps the context and calls setupView, which sets the label and sends taps to
 * the static showUmengToken.
 */
package com.lordelix.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lordelix.base.common.BaseApplication;

import app.ui.ClipboardHelper;
import app.ui.ToastUtil;

/**
 * Text view that copies BaseApplication.deviceToken to the clipboard when tapped.
 */
public class UmengTokenView extends AppCompatTextView {

    public Context context;

    public UmengTokenView(Context context) {
        super(context);
        this.context = context;

        setupView();
    }

    public UmengTokenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setupView();
    }

    public UmengTokenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setupView();
    }

    /**
     * Runs after super in every constructor, so this label replaces any text set in XML
     * attributes.
     */
    public final void setupView() {
        setText("复制友盟token");
        setOnClickListener((View v) -> UmengTokenView.showUmengToken(v));
    }

    /**
     * BaseApplication.deviceToken is read when tapped; a null or empty token shows a toast instead
     * of copying, and a non-empty one is copied wrapped in square brackets after a label.
     */
    public static void showUmengToken(View v) {
        String token = BaseApplication.deviceToken;
        if (!TextUtils.isEmpty(token)) {
            String tokenContent = "友盟Token:[" + token + "]";
            ClipboardHelper.copyText(tokenContent);
        } else {
            ToastUtil.showToast("未能获取到友盟token");
        }
    }

}
