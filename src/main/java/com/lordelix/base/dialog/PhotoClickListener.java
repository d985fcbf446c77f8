package com.lordelix.base.dialog;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The picker's photo button: closes the dialog and opens the gallery; the picked picture returns
 * with request code 33250 (the camera's is 11250).
 */
class PhotoClickListener implements OnClickListener{
	final CameraPickerDialog dialog;
	PhotoClickListener(CameraPickerDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		dialog.activity.startActivityForResult(intent, 33250);
	}
}
