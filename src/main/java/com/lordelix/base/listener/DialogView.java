/*
 * A MessageView that can also build an Android Dialog to show.
 */
package com.lordelix.base.listener;

import android.app.Dialog;

public interface DialogView extends MessageView {
	public Dialog createDialog();
}
