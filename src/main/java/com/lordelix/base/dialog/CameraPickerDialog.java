/*
 * A full-width sheet anchored to the bottom, with camera, photo and cancel buttons. The
 * constructor inflates dialog_camera, gives each button a listener that holds this dialog, and
 * sizes the window. The camera listener reads the package-visible activity field to launch the
 * capture.
 */
package com.lordelix.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.lordelix.R;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.FileDownloader;

public class CameraPickerDialog extends Dialog {
	Activity activity;
	private Button cameraButton;
	private Button photoButton;
	private Button cancelButton;

	public CameraPickerDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_camera, null);

		// Removes any image left in AppConfig.tempImageFile before the camera can write a new one
		// there.
		FileDownloader.deleteFile(AppConfig.tempImageFile);

		cameraButton = (Button) view.findViewById(R.id.camera_btn);
		cameraButton.setOnClickListener(new CameraClickListener(this));
		
		photoButton = (Button) view.findViewById(R.id.photo_btn);
		photoButton.setOnClickListener(new PhotoClickListener(this));
		
		cancelButton= (Button) view.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		getWindow().setContentView(view);
	}
}
