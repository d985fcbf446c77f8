/*
 * Reports selection and deselection of an item, by index or by text.
 */
package com.lordelix.base.listener;

public interface SelectCallback {
	void onSelectIndex(int index);
	void onSelectText(String result);
	void onDeselectIndex(int index);
	void onDeselectText(String result);
}
