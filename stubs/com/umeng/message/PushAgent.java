// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): no push account is registered on
// this device, so there is no registration id and no message ever arrives.
package com.umeng.message;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * One agent per process, as in the real SDK.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Marks an app start for push statistics; with no push service there is nothing to report.
     */
    public void onAppStart() {
    }

    /**
     * The device never registered with a push service, so the id is empty. Callers store only a
     * non-empty id.
     */
    public String getRegistrationId() {
        return "";
    }

    /**
     * Whether the user allows this app's notifications, as the system settings say.
     */
    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
