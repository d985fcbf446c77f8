package com.lordelix.base.http;

import app.ui.RequestCallback;

/**
 * The forum screens' name for RequestCallback: no loading dialog, the data field goes to
 * successCallBack.
 */
public class HttpCallback extends RequestCallback {
}
