/*
 * A two-way decision callback, with one method for confirm and one for cancel.
 */
package com.lordelix.listener;

public interface ConfirmCallback {
	void onConfirm();
	void onCancel();
}
