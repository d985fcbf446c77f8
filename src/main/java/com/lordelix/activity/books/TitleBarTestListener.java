package com.lordelix.activity.books;

import android.widget.Toast;

import com.lordelix.listener.ActivityCallback;

/**
 * A title bar callback that only shows short toasts for back and prepare. onFinish does nothing.
 */
class TitleBarTestListener implements ActivityCallback {
	
	TitleBarTestListener(CustomtitleBarActivity activity){
		this.activity = activity;
	}
	
	final CustomtitleBarActivity activity;

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onPrepare() {
		Toast.makeText(activity, "fuckyou....two", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBack() {
		Toast.makeText(activity, "fuckyou....one", Toast.LENGTH_SHORT).show();
	}

}
