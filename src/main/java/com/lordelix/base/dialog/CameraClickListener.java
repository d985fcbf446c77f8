package com.lordelix.base.dialog;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.core.content.FileProvider;

import com.lordelix.base.common.AppConfig;

import java.io.File;

class CameraClickListener implements OnClickListener{
	final CameraPickerDialog dialog;
	CameraClickListener(CameraPickerDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		 // The dialog is closed before the camera starts.
		 dialog.dismiss();
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 // The camera writes its image to AppConfig.tempImageFile, handed over as a content URI,
		 // and the result returns with request code 11250.
		 intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(dialog.activity,
				 dialog.activity.getPackageName() + ".fileprovider", new File(AppConfig.tempImageFile)));
		 intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		 intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		 dialog.activity.startActivityForResult(intent,11250);
	}
}
