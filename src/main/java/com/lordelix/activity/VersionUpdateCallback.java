/*
 * Handles a version-check reply. The JSON is parsed into a VersionUpdateBean, and when is_updated
 * is "1" a confirm dialog shows the bean's title and content. Its update-later button is tied to
 * UpdateCancelListener and its update-now button to UpdateConfirmListener.
 */
package com.lordelix.activity;

import com.lordelix.R;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.model.VersionUpdateBean;
import com.google.gson.Gson;

class VersionUpdateCallback extends BaseRequestCallback {

    final MainActivityGroup activity;
    VersionUpdateCallback(MainActivityGroup activity)
    {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {

        VersionUpdateBean bean =  new Gson().fromJson(json, VersionUpdateBean.class);
        if(bean != null)
        {
            // Any value other than "1" shows no dialog, and a null bean is skipped above.
            if(bean.is_updated.equals(  "1"))
            {
                DialogUtils.showCustomConfirmDialog(bean.title,
                        bean.content,
                        activity.getString(R.string.updateLater),
                        activity.getString(R.string.updateNow),
                        activity,
                        new UpdateCancelListener(this),
                        new UpdateConfirmListener(this,bean));

            }
        }
    }
}
