/*
 * IntentService that reacts only to the update-token action on its worker thread; null intents and
 * other actions are ignored.
 */
package com.lordelix.service;

import android.app.IntentService;
import android.content.Intent;

public class UpdateTokenIntentService extends IntentService {

    /**
     * Tag taken from this class's simple name, and also reused as HotFixIntentService's tag.
     */
    public static final String TAG = UpdateTokenIntentService.class.getSimpleName();

    public UpdateTokenIntentService() {
        super("AutoLoginIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.lordelix.service.action.ACTION_UPDATE_TOKEN".equals(action)) {

            }
        }
    }

}
