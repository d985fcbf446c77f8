// Stand-in for the Meiqia customer-service chat screen
// (com.meiqia.meiqiasdk.activity.MQConversationActivity).
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * There is no customer-service account here, so no conversation can be opened and the screen
 * closes at once.
 */
public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
