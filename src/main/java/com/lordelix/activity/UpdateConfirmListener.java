/*
 * Confirm action of the update dialog: parses the bean's newest_url and starts an ACTION_VIEW
 * intent from the callback's activity, so the system picks an app to open that address.
 */
package com.lordelix.activity;

import android.content.Intent;
import android.net.Uri;

import com.lordelix.base.util.DialogUtils;
import com.lordelix.model.VersionUpdateBean;

class UpdateConfirmListener  implements DialogUtils.ConfirmListener
{
    final VersionUpdateCallback callback;

    final VersionUpdateBean bean;

    UpdateConfirmListener(VersionUpdateCallback callback, VersionUpdateBean bean)
    {
        this.callback = callback;
        this.bean = bean;
    }
    @Override
    public void onConfirm() {
        // newest_url must be present; bean is the same one VersionUpdateCallback parsed and passed
        // in.
        Uri uri = Uri.parse(bean.newest_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        callback.activity.startActivity(intent);

    }
}
