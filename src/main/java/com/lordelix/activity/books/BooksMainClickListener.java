/*
 * Reacts to the book main screen's custom layout actions by opening the history screen or the
 * detail screen for the current book.
 */
package com.lordelix.activity.books;

import android.os.Bundle;

import com.lordelix.R;
import com.lordelix.View.CustomRelAtiveLayout;

class BooksMainClickListener implements CustomRelAtiveLayout.ActionListener {

	final BooksMainActivity activity;

	BooksMainClickListener(BooksMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHistoryClick() {
		// The history screen slides in from the bottom, and 0 leaves the closing activity without
		// an exit animation.
		activity.jumpActivity(BookHistoryActivity.class, false);
		activity.overridePendingTransition(R.anim.open_activity_from_bottom, 0);
	}

	@Override
	public void onDetailClick() {
		Bundle bundle = new Bundle();
		// The detail screen reads the book from the "id" key, so the activity's bookId must be set
		// before this click.
		bundle.putString("id", this.activity.bookId);
		activity.jumpActivity(BookDetailActivity.class, bundle, false);
	}
	
	
	
}
