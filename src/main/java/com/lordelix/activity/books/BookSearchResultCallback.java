/*
 * Loads one page of book search results for BookSearchResultActivity. On success or failure it
 * records the outcome in the activity's loaded flag and its books list. Then requestFinish passes
 * both to the page loader, reveals the result list and attaches the empty view.
 */
package com.lordelix.activity.books;

import android.view.View;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.book.BookHistoryBean;
import com.google.gson.Gson;

class BookSearchResultCallback extends BaseRequestCallback {
	final BookSearchResultActivity resultActivity;
	
	BookSearchResultCallback(BookSearchResultActivity activity){
		this.resultActivity = activity;
	}
	
	@Override
	public void successCallBack(String result) {
		DebugLog.error(TAG,"result="+result);
		this.resultActivity.loaded = true;
		Gson gson = new Gson();
		BookHistoryBean list = gson.fromJson(result, BookHistoryBean.class);
		
		this.resultActivity.books = list.listdata;
	}


	@Override
	public void requestFailure(String error) {
		this.resultActivity.loaded = false;
	}
	
	@Override
	public void requestFinish() {
		super.requestFinish();
		// This runs after success or failure, so the loaded flag tells the pager whether this
		// page's data arrived. On failure, books still holds whatever the activity had before.
		this.resultActivity.pageLoader.onDataLoaded(this.resultActivity.books, this.resultActivity, this.resultActivity.adapter, this.resultActivity.loaded);
		this.resultActivity.resultList.setVisibility(View.VISIBLE);
		this.resultActivity.resultList.setEmptyView(this.resultActivity.emptyView);
	}

}
