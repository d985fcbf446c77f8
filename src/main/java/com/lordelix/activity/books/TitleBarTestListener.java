package com.lordelix.activity.books;

import android.widget.Toast;

import app.ui.TitleBarListener;

/**
 * A title bar listener that only shows short toasts for the left and right buttons; the third
 * does nothing.
 */
class TitleBarTestListener implements TitleBarListener {
	
	TitleBarTestListener(CustomtitleBarActivity activity){
		this.activity = activity;
	}
	
	final CustomtitleBarActivity activity;

	@Override
	public void onThirdClick() {
		
	}

	@Override
	public void onRightClick() {
		Toast.makeText(activity, "fuckyou....two", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLeftClick() {
		Toast.makeText(activity, "fuckyou....one", Toast.LENGTH_SHORT).show();
	}

}
