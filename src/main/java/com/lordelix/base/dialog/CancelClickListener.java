/*
 * Cancel button of CameraPickerDialog: it closes the dialog and starts neither a capture nor a
 * pick.
 */
package com.lordelix.base.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener{
	final CameraPickerDialog dialog;
	CancelClickListener(CameraPickerDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		 dialog.dismiss();
	}
}
