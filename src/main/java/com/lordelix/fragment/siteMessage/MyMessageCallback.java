package com.lordelix.fragment.siteMessage;

import android.view.View;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.myMessage.MyMessageListBean;
import com.google.gson.Gson;

/**
 * Parses a message list response and passes that page to the fragment's pager.
 */
class MyMessageCallback extends JsonCallback {
    final MyMessageFragment fragment;
    MyMessageCallback(MyMessageFragment fragment, DialogView callbackListener) {
        super(callbackListener);
        this.fragment = fragment;
    }

    @Override
    public void successCallBack(String result) {
        fragment.loading = true;
        DebugLog.error(BaseFragment.TAG, "JSON=" + result);
        MyMessageListBean listBean = new Gson().fromJson(result, MyMessageListBean.class);
        // Counts this page only. A full page gives 20, not the running total of loaded messages.
        fragment.messageCount = listBean.listdata.size();
        fragment.pager.onDataLoaded(listBean.listdata, fragment.getActivity(), fragment.adapter, fragment.loading);
        // In the sent box, the send button shows only if the last page had messages. The inbox
        // recalculates its unread flag instead.
        if (fragment.boxType == 2) {
            if (fragment.messageCount > 0) {
                fragment.sendButton.setVisibility(View.VISIBLE);
            } else {
                fragment.sendButton.setVisibility(View.GONE);
            }
        } else {
            fragment.updateUnreadFlag();
        }
    }
}
