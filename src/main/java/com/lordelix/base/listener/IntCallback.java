/*
 * Single-method callback reporting a selected position as an int.
 */
package com.lordelix.base.listener;

public interface IntCallback {

	void onSelected(int position);
}
