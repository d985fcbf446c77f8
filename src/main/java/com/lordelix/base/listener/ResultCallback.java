/*
 * Single-method callback delivering an untyped result object to its caller.
 */
package com.lordelix.base.listener;

public interface ResultCallback {
	void onResult(Object result);
}
