package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog in the given theme whose window uses the given animation style; setSize fixes the
 * window's width and height after the content is set.
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, int themeResId, int windowAnimationStyle) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(windowAnimationStyle);
        }
    }

    public void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
