/*
 * A single-method callback that delivers a row count, passed as a String.
 */
package com.lordelix.listener;

public interface ResultCallback {
	void onResult(String rowsCount);
}
