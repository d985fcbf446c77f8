// Stand-in for the Ali auth SDK result relay (com.ali.auth.third.ui.context.CallbackContext): no
// Taobao sign-in is ever started here, so no activity result belongs to it.
package com.ali.auth.third.ui.context;

import android.content.Intent;

/**
 * Hands activity results to a pending Taobao sign-in.
 */
public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
