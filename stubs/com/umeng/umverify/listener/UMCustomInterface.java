// Stand-in for the Umeng one-tap phone verify SDK custom-view callback
// (com.umeng.umverify.listener.UMCustomInterface).
package com.umeng.umverify.listener;

import android.content.Context;

/**
 * Click on a view the app added to the one-tap login page.
 */
public interface UMCustomInterface {
    void onClick(Context context);
}
