/*
 * Groups the callback interfaces for one network request: connection, redirect, progress and
 * response. Each extends NetworkCallback and receives the caller's userData object back untouched.
 */
package app.ui;

import java.util.List;
import java.util.Map;

public class NetworkCallbacks {
    public static interface ConnectCallback extends NetworkCallback {
        public void onConnect(anetwork.channel.aidl.e conn, Object userData);
    }

    public static interface RedirectCallback extends NetworkCallback {
        /**
         * Gets the HTTP code and response headers and returns a boolean to the caller.
         */
        public boolean onRedirect(int httpCode, Map<String, List<String>> responseHeaders, Object userData);
    }

    public static interface ProgressCallback extends NetworkCallback {
        public void onProgress(NetworkResult.Progress progress, Object userData);
    }

    public static interface ResponseCallback extends NetworkCallback {
        public void onResponse(NetworkResult.Response response, Object userData);
    }
}
