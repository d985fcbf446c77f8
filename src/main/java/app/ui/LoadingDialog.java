package app.ui;

import android.app.Activity;
import android.app.Dialog;

import com.lordelix.R;

/**
 * The spinner (layout v2) the network base screens show while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * @param themeResId the dialog theme (a transparent, undimmed window)
     * @param cancelable whether back dismisses it
     */
    public LoadingDialog(Activity activity, int themeResId, boolean cancelable) {
        super(activity, themeResId);
        setContentView(R.layout.v2);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
