package com.lordelix.listener.impl;

import android.app.Activity;

import com.lordelix.listener.ActivityCallback;

/**
 * Forwards onBack to the wrapped activity's back handling; onPrepare and onFinish do nothing.
 */
public class ActivityWrapper implements ActivityCallback {
	private Activity activity;
	
	public ActivityWrapper(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onBack() {
		activity.onBackPressed();
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onFinish() {
	}

}
