package com.lordelix.listener.impl;

import android.app.Activity;

import app.ui.TitleBarListener;

/**
 * Title bar listener: the left (back) button runs the wrapped activity's back handling; the right
 * and third buttons do nothing.
 */
public class ActivityWrapper implements TitleBarListener {
	private Activity activity;
	
	public ActivityWrapper(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick() {
		activity.onBackPressed();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onThirdClick() {
	}

}
