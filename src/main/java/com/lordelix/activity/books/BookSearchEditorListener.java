/*
 * Handles the keyboard's search action in BookSearchActivity's input field. It hides the soft
 * keyboard using the window of whichever view has focus, then runs the same click handler as the
 * on-screen search button, so both paths share one search routine.
 */
package com.lordelix.activity.books;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lordelix.base.util.DebugLog;

class BookSearchEditorListener implements TextView.OnEditorActionListener{
	
	final BookSearchActivity searchActivity;
	BookSearchEditorListener(BookSearchActivity activity){
		this.searchActivity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId==EditorInfo.IME_ACTION_SEARCH) {
			//隐藏输入键盘
			InputMethodManager imm = (InputMethodManager) this.searchActivity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(this.searchActivity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		    DebugLog.error("**************", "search butn");
		    this.searchActivity.click(this.searchActivity.searchButton);
		}
		// True is returned for every action, not only search, so the editor never applies its
		// default handling for any IME action.
		return true;
	}
}
