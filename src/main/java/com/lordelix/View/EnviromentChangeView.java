/*
 * Turns a text view into an environment picker. The dialog index selects the preference value, the
 * user session and cache are cleared, a broadcast asks the main page to finish, and a delayed
 * message ends the process. Each constructor calls init, so the click handler is attached however
 * the view is created.
 */
package com.lordelix.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.CacheCleaner;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;
import app.ui.UserSession;

/**
 * Clicking opens a list of environments. The choice is stored under ENVIROMENT_LORDELIX, then the
 * session and cache are cleared, the main page is closed, and the process is killed.
 */
public class EnviromentChangeView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Used as the dialog's context and to send the broadcast.
     */
    public Context context;
    public EnviromentChangeView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public EnviromentChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EnviromentChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 用于延时结束进程
     */
    public Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //系统杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    public final void init() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Array positions map to the switch cases 0 to 3, so a new entry needs its own
                // case or it falls to default.
                CharSequence environments[] = new CharSequence[] {"主站", "主站test", "928w", "geiguai"};


                new AlertDialog.Builder(contextOf(EnviromentChangeView.this))
                        .setTitle("选择环境")
                        .setItems(environments, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    case 0: {
                                        PrefsUtil.putString("ENVIROMENT_LORDELIX", "product");
                                    }
                                    break;
                                    case 1: {
                                        PrefsUtil.putString("ENVIROMENT_LORDELIX", "test");
                                    }
                                    break;

                                    case 2: {
                                        PrefsUtil.putString("ENVIROMENT_LORDELIX", "928w");
                                    }
                                    break;

                                    case 3: {
                                        PrefsUtil.putString("ENVIROMENT_LORDELIX", "huihui");
                                    }
                                    break;

                                    default: {

                                        // This branch is reached only when the index matches none
                                        // of the four cases; it stores an empty string.
                                        PrefsUtil.putString("ENVIROMENT_LORDELIX", "");
                                    }

                                    break;
                                }

                                // The session and cache are cleared after the preference is
                                // written and before the page is closed.
                                UserSession.saveUserVars(null);
                                CacheCleaner.clear();

                                //关闭打开的主页面
                                Intent closeIntent = new Intent("com.lordelix.action.ACTION_FINISH_MAIN_PAGE");
                                // Receivers registered for this action elsewhere close the main
                                // page.
                                contextOf(EnviromentChangeView.this).sendBroadcast(closeIntent);

                                // The toast is queued first; the process exits 1000 ms later when
                                // exitHandler gets its message.
                                ToastUtil.showToast("切换环境完成");

                                //异步延时关闭
                                handlerOf(EnviromentChangeView.this).sendEmptyMessageDelayed(1, 1000);

                            }
                        }).show();
            }
        });
    }

    /**
     * These static accessors let the anonymous click listeners reach the view's fields.
     */
    public static Context contextOf(EnviromentChangeView enviromentChangeView) {
        return enviromentChangeView.context;
    }

    public static Handler handlerOf(EnviromentChangeView enviromentChangeView) {
        return enviromentChangeView.exitHandler;
    }

}
