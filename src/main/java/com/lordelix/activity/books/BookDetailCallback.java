/*
 * Parses the books_show reply with Gson into a BookDetailBean. When parsing yields a non-null
 * bean, it hands the bean to BookDetailActivity.showBook. Failure handling stays with
 * JsonCallback, which is built with the dialog view.
 */
package com.lordelix.activity.books;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.book.BookDetailBean;
import com.google.gson.Gson;

class BookDetailCallback extends JsonCallback {
    final BookDetailActivity activity;
    BookDetailCallback(BookDetailActivity activity, DialogView dialogView){
        super(dialogView);
        this.activity=activity;
    }
    @Override
    public void successCallBack(String JSON) {
        Gson gson=new Gson();
        BookDetailBean bookDetailBean=gson.fromJson(JSON, BookDetailBean.class);
        if(bookDetailBean!=null){
            activity.showBook(bookDetailBean);
        }
    }
}
