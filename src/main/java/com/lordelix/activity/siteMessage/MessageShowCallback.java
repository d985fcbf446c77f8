/*
 * On a successful detail request, logs the raw JSON, parses it into a MyMessageDetailBean stored
 * on the activity, and then calls renderDetail.
 */
package com.lordelix.activity.siteMessage;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.myMessage.MyMessageDetailBean;
import com.google.gson.Gson;

class MessageShowCallback extends JsonCallback {

    final MessageDetailActivity activity;

    MessageShowCallback(MessageDetailActivity activity, DialogView dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String s) {
        DebugLog.error(MessageDetailActivity.TAG, "JSON=" + s);
        Gson gson = new Gson();
        // The bean is stored on the activity before renderDetail is called, so it is already in
        // place when rendering starts.
        activity.detailBean = gson.fromJson(s, MyMessageDetailBean.class);
        activity.renderDetail();
    }
}
