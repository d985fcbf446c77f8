package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinner the network base screens show while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * @param themeResId the dialog theme (a transparent, undimmed window)
     * @param cancelable whether back dismisses it
     */
    public LoadingDialog(Activity activity, int themeResId, boolean cancelable) {
        super(activity, themeResId);
        FrameLayout content = new FrameLayout(activity);
        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        content.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
