// Stand-in for the Umeng share SDK WeChat callback screen
// (com.umeng.socialize.weixin.view.WXCallbackActivity), the base of the app's wxapi.WXEntryActivity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat opens this screen to return a share or sign-in result. No share or sign-in is ever
 * handed to WeChat here, so there is no result to deliver and the screen closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
