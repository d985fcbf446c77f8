package app.ui;

/**
 * JsonCallback under the name most screens use: shows the host's loading dialog while the request
 * runs, toasts info and failures, and hands the data field to successCallBack.
 */
public class NetRequestCallback extends JsonCallback {

    public NetRequestCallback(LoadingDialogView activity) {
        super(activity);
    }

    public NetRequestCallback(LoadingDialogView activity, boolean showInfoWhenRequestSuccess,
                              boolean showInfoWhenRequestFailure) {
        super(activity, showInfoWhenRequestSuccess, showInfoWhenRequestFailure);
    }
}
