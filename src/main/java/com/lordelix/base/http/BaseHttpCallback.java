package com.lordelix.base.http;

import app.ui.LoadingDialogView;
import app.ui.NetRequestCallback;

/**
 * The forum screens' name for NetRequestCallback: shows the host's loading dialog while the request
 * runs.
 */
public class BaseHttpCallback extends NetRequestCallback {

    public BaseHttpCallback(LoadingDialogView activity) {
        super(activity);
    }
}
