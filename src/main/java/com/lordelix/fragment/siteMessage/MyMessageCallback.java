/*
 * Parses a site-message list response and gives its items, the adapter and the total rows to the
 * fragment's list helper. It then updates the UI by box type: the sent box shows the write button
 * only when this response has items, and other boxes refresh the global new-message flag.
 */
package com.lordelix.fragment.siteMessage;

import android.view.View;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.myMessage.MyMessageListBean;
import com.google.gson.Gson;

class MyMessageCallback extends JsonCallback {
    final MyMessageFragment fragment;
    MyMessageCallback(MyMessageFragment fragment, DialogView callbackListener) {
        super(callbackListener);
        this.fragment = fragment;
    }

    @Override
    public void successCallBack(String result) {
        fragment.loadSuccess = true;
        // Logs the raw JSON at error level under the base fragment tag.
        DebugLog.error(BaseFragment.TAG, "JSON=" + result);
        MyMessageListBean listBean = new Gson().fromJson(result, MyMessageListBean.class);
        // count is the size of this response page only, not totalRows.
        fragment.count = listBean.listdata.size();
        fragment.listHelper.onDataLoaded(listBean.listdata, fragment.adapter, listBean.page.totalRows, fragment.loadSuccess);
        if (fragment.boxType == MyMessageFragment.TYPE_SENT) {
            if (fragment.count > 0) {
                fragment.writeImage.setVisibility(View.VISIBLE);
            } else {
                fragment.writeImage.setVisibility(View.GONE);
            }
        } else {
            fragment.updateGlobalNewFlag();
        }
    }
}
