/*
 * Callback fired on confirmation, either with no value or with text.
 */
package com.lordelix.base.listener;

public interface ConfirmCallback {
	void onConfirm();
	void onConfirmText(String result);
}
