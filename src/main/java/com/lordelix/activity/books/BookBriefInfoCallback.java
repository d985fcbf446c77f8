/*
 * Parses a JSON success response into a BookBriefInfoBean with Gson and hands it to the owning
 * BooksMainActivity for display; the dialog is passed through to the JsonCallback base.
 */
package com.lordelix.activity.books;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.book.BookBriefInfoBean;
import com.google.gson.Gson;

class BookBriefInfoCallback extends JsonCallback{

	final BooksMainActivity activity;
	BookBriefInfoCallback(BooksMainActivity activity,DialogView dialog) {
		super(dialog);
		this.activity = activity;
	}

	@Override
	public void successCallBack(String result) {
		Gson gson = new Gson();
		BookBriefInfoBean bean = gson.fromJson(result, BookBriefInfoBean.class);
		// Gson returns null for an empty body, so the activity is only asked to show a brief when
		// parsing produced an object.
		if (bean != null) {
			activity.showBrief(bean);
		}
	}

}
