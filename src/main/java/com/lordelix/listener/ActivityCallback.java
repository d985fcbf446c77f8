/*
 * A callback contract with three no-argument hooks: back, prepare and finish.
 */
package com.lordelix.listener;

public interface ActivityCallback {
	void onBack();
	void onPrepare();
	void onFinish();
}
