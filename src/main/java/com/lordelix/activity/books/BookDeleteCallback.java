/*
 * Handles the reply to a history-delete request. On success it logs the reply and makes the
 * history list use the "history empty" text as its empty view, so the cleared list shows that
 * message. Failures go through JsonCallback's own handling.
 */
package com.lordelix.activity.books;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;

class BookDeleteCallback extends JsonCallback {
    final BookHistoryActivity activity;
    BookDeleteCallback(BookHistoryActivity activity,DialogView dialogView){
        super(dialogView);
        this.activity=activity;
    }
    @Override
    public void successCallBack(String JSON) {
        DebugLog.error(BookHistoryActivity.TAG, "JSON=" + JSON);
        activity.listView.setEmptyView(activity.historyEmptyView);
    }
    @Override
    public void requestFailure(String JSON) {
        super.requestFailure(JSON);
    }
}
