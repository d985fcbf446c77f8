/*
 * Single-method callback that shows a text message to the user.
 */
package com.lordelix.base.listener;

public interface MessageView {
	void show(String message);
}
