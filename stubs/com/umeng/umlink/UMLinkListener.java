// Stand-in for the Umeng smart-link SDK callback (com.umeng.umlink.UMLinkListener).
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

/**
 * Parameters of a link that opened the app (onLink), of the link the app was installed through
 * (onInstall), or why none could be read (onError).
 */
public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String message);
}
