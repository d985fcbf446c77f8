/*
 * Receives new and old x/y scroll positions from an ObservableScrollView; extends
 * app.ui.ScrollViewListener.
 */
package com.lordelix.base.listener;

import com.lordelix.base.view.ObservableScrollView;

public interface ScrollListener extends app.ui.ScrollViewListener {
	void onScrollChanged(ObservableScrollView observableScrollView, int x,
			int y, int oldx, int oldy);
}
