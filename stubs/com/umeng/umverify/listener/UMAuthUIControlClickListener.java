// Stand-in for the Umeng one-tap phone verify SDK click callback
// (com.umeng.umverify.listener.UMAuthUIControlClickListener).
package com.umeng.umverify.listener;

import android.content.Context;

/**
 * Clicks on the controls of the one-tap login page: code names the control, json carries its
 * state.
 */
public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
