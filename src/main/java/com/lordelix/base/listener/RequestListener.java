/*
 * Request lifecycle hooks: start, success or failure text, finish, and offline.
 */
package com.lordelix.base.listener;

public interface RequestListener {

	void requestStart();

	void requestSuccess(String result);

	void requestFailure(String result);

	void requestFinish();

	void requestOffLine();
}
