/*
 * Handles books_history_record replies for BookHistoryActivity. Success marks the activity loaded,
 * stores the parsed bean, and adopts its listdata as books when present. Failure clears books and
 * shows the plain empty view. requestFinish then reports the outcome to the page loader in both
 * cases.
 */
package com.lordelix.activity.books;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.book.BookHistoryBean;
import com.google.gson.Gson;

class BookHistoryCallback extends BaseRequestCallback {
    final BookHistoryActivity activity;
    BookHistoryCallback(BookHistoryActivity activity){
        this.activity=activity;
    }
    @Override
    public void successCallBack(String JSON) {
        activity.loaded=true;
        DebugLog.error(TAG,"JSON=" + JSON);
        Gson gson = new Gson();
        activity.historyBean = gson.fromJson(JSON, BookHistoryBean.class);

        if (activity.historyBean != null && activity.historyBean.listdata!=null) {
            activity.books = activity.historyBean.listdata;
        }
    }

    @Override
    public void requestFailure(String JSON) {
        super.requestFailure(JSON);
        activity.loaded=false;
        activity.books.clear();
        activity.listView.setEmptyView(activity.emptyView);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // The total comes from the server's page.totalRows when present, otherwise from the
        // current books size. For example, 7 books with no page info report a total of 7.
        activity.pageLoader.onDataLoaded(activity.books, activity.adapter,
                activity.historyBean != null && activity.historyBean.page != null
                        ? activity.historyBean.page.totalRows : activity.books.size(),
                activity.loaded);
    }
}
