package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordelix.base.common.BaseApplication;

/**
 * Short toasts shown through the application context, from any thread.
 */
public final class ToastUtil {

    /**
     * Empty or null messages are ignored. A call off the main thread is posted to it.
     */
    public static void showToast(final String message) {
        final Context context = BaseApplication.instance;
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        Context context = BaseApplication.instance;
        if (context != null) {
            showToast(context.getString(resId));
        }
    }
}
