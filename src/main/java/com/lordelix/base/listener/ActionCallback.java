/*
 * Callback with three outcomes: a confirmed result, an input string, or cancellation.
 */
package com.lordelix.base.listener;

public interface ActionCallback {
	void onConfirm(String result);
	void onInput(String args);
	void onCancel();
}
