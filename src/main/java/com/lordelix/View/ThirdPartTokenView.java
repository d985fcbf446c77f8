/*
 * A text view that, when tapped, copies the third-party token and its type from BaseApplication to
 * the clipboard, or shows a toast when no token is set.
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

public class ThirdPartTokenView extends AppCompatTextView {

    public Context context;

    public ThirdPartTokenView(Context context) {
        super(context);
        this.context = context;

        setupView();
    }

    public ThirdPartTokenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setupView();
    }

    public ThirdPartTokenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setupView();
    }

    /**
     * Every constructor calls this after super, so this label replaces any text given in XML
     * attributes.
     */
    public final void setupView() {
        setText("厂商token");
        setOnClickListener((View v) -> ThirdPartTokenView.showThirdPartToken(v));
    }

    /**
     * The token is read when tapped, not when the view is created, so a token that arrives later
     * is still copied; the copied text has the form "...:[token] TYPE=type".
     */
    public static void showThirdPartToken(View v) {
        String token = BaseApplication.thirdPartToken;
        if (!TextUtils.isEmpty(token)) {
            String tokenContent = "厂商Token:[" + token + "] TYPE=" + BaseApplication.thirdPartTokenType;
            ClipboardHelper.copyText(tokenContent);
        } else {
            ToastUtil.showToast("未能获取到厂商token");
        }
    }

}
