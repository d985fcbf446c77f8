/*
 * Handler that maps three message codes to calls on its WheelView, run on the handler's thread: a
 * redraw, a call with the FLING value, and a call to p.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import cn.addapp.pickers.widget.WheelView;

/**
 * WheelView 的消息处理
 */
public final class WheelMessageHandler extends Handler {

    /**
     * These are the what codes a sender must use.
     */
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_SCROLL_STOP = 3000;

    public final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();// 重绘
                break;
            case MSG_FLING:
                wheelView.t(WheelView.a.FLING);
                break;
            case MSG_SCROLL_STOP:
                wheelView.p();
                break;
            // Messages with any other what code are ignored.
            default:
                break;
        }
    }
}
