/*
 * Static helpers that build and show dialogs for an Activity. Some are plain AlertDialogs with
 * builder buttons; others use custom layouts whose TextView buttons get small listener classes
 * from this package, which dismiss the dialog and then call a ConfirmListener or InputListener.
 * Each method shows its dialog and returns nothing, so callers react only through the listeners
 * they pass. Custom-layout dialogs are shown first, then have their window content replaced by the
 * inflated view, whose children are then looked up and filled.
 */
package com.lordelix.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.model.PlaceItemBean;

import java.util.ArrayList;

import app.ui.DensityUtil;

public class DialogUtils {

	public static void showConfirmDialog(String title, String message,
			String okText, Activity activity,
			ConfirmListener confirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Cancelable: back or an outside tap closes the dialog without calling confirmListener,
		// which only the positive button reaches.
		builder.setTitle(title).setMessage(message).setCancelable(true)
				.setPositiveButton(okText, new DialogPositiveListener(confirmListener));
		builder.show();
	}

	public static void showAlertDialog(String message, Activity activity,final ConfirmListener confirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		// Title and button labels are fixed Chinese strings; only the confirm button calls
		// confirmListener, while the cancel button just dismisses.
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogPositiveCallListener(confirmListener));
		builder.setNegativeButton("取消", new DialogNegativeListener());
		builder.create().show();

	}

	public static void showCustomConfirmDialog(String title, String message,
			String okText, String cancelText, Activity activity,
			final ConfirmListener confirmListener,
			final ConfirmListener cancelListener) {
		Dialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater inflater = LayoutInflater.from(activity);
		RelativeLayout yourCustomView = (RelativeLayout) inflater.inflate(
				R.layout.layout_custom_confirm_dialog_no_pic, null);
		// The dialog is shown before its window content is replaced by the inflated layout; the
		// lookups below then run on that layout.
		dialog.show();
		dialog.getWindow().setContentView(yourCustomView);
		TextView titleView = (TextView) yourCustomView.findViewById(R.id.title);
		TextView lineView = (TextView) yourCustomView.findViewById(R.id.line);
		TextView leftBtn = (TextView) yourCustomView
				.findViewById(R.id.leftBtn);
		TextView rightBtn = (TextView) yourCustomView
				.findViewById(R.id.rightBtn);
		TextView contentView = (TextView) yourCustomView
				.findViewById(R.id.content);

		// A null or empty title hides both the title and the divider line; setText below still
		// runs on the hidden view.
		if(TextUtils.isEmpty(title)){
			titleView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
		titleView.setText(title);
		contentView.setText(message);
		leftBtn.setText(okText);
		rightBtn.setText(cancelText);
		// The left button confirms and the right one cancels; each dismisses the dialog before
		// calling its own listener.
		leftBtn.setOnClickListener(new DialogOkListener(dialog, confirmListener));
		rightBtn.setOnClickListener(new DialogDismissListener(dialog, cancelListener));
	}

	public static void showIconConfirmDialog(int imageId, String message,
			String confirmStr, String cancelStr, Activity activity,
			final ConfirmListener confirmListener,
			final ConfirmListener cancelListener) {
		Dialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater inflater = LayoutInflater.from(activity);
		RelativeLayout yourCustomView = (RelativeLayout) inflater.inflate(
				R.layout.layout_custom_confirm_dialog, null);
		dialog.show();
		dialog.getWindow().setContentView(yourCustomView);
		ImageView iconView = (ImageView) yourCustomView
				.findViewById(R.id.icon);
		TextView leftBtn = (TextView) yourCustomView
				.findViewById(R.id.leftBtn);
		TextView rightBtn = (TextView) yourCustomView
				.findViewById(R.id.rightBtn);
		TextView contentView = (TextView) yourCustomView
				.findViewById(R.id.content);

		// imageId is a drawable resource shown in the icon view; unlike showCustomConfirmDialog,
		// this dialog has no title.
		iconView.setImageResource(imageId);
		contentView.setText(message);
		leftBtn.setText(confirmStr);
		rightBtn.setText(cancelStr);
		leftBtn.setOnClickListener(new DialogConfirmListener(dialog, confirmListener));
		rightBtn.setOnClickListener(new DialogCancelListener(dialog, cancelListener));
	}

	public static void showIconDialog(int imageId, String message,
			String confirmStr, Activity activity,
			final ConfirmListener confirmListener) {
		Dialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater inflater = LayoutInflater.from(activity);
		RelativeLayout yourCustomView = (RelativeLayout) inflater.inflate(
				R.layout.layout_custom_confirm_dialog, null);
		dialog.show();
		dialog.getWindow().setContentView(yourCustomView);
		ImageView iconView = (ImageView) yourCustomView
				.findViewById(R.id.icon);
		TextView leftBtn = (TextView) yourCustomView
				.findViewById(R.id.leftBtn);
		TextView rightBtn = (TextView) yourCustomView
				.findViewById(R.id.rightBtn);
		TextView contentView = (TextView) yourCustomView
				.findViewById(R.id.content);
		// Only one button: the left one is hidden and the right one, labelled confirmStr, is
		// re-laid out 120dp wide and centered horizontally under the content text.
		leftBtn.setVisibility(View.GONE);
		iconView.setImageResource(imageId);
		contentView.setText(message);
		rightBtn.setText(confirmStr);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(activity, 120.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置宽高
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 设置控件的位置
		layoutParams.addRule(RelativeLayout.BELOW, R.id.content);
		rightBtn.setLayoutParams(layoutParams);
		rightBtn.setOnClickListener(new DialogActionListener(dialog, confirmListener));
	}

	/**
	 * Argument-free callback run after a dialog button is pressed.
	 */
	public interface ConfirmListener {
		void onConfirm();
	}

	/**
	 * Callback that receives text produced by a dialog, such as an entered code or a chosen place.
	 */
	public interface InputListener {
		void onInput(String args);
	}

	public static void showMobileCodeDialog(final String phoneNumber,
			final Activity activity, final InputListener confirmListener,
			final ConfirmListener codeListener) {
		// Passing null as okTxt leaves the confirm button with the label from the layout.
		showMobileCodeDialog(phoneNumber, null, activity, confirmListener,
				codeListener);
	}

	public static void showMobileCodeDialog(final String phoneNumber, final String okTxt,
			final Activity activity, final InputListener confirmListener,
			final ConfirmListener codeListener) {
		Dialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout yourCustomView = (LinearLayout) inflater.inflate(
				R.layout.layout_custom_send_mobile_code_dialog, null);
		dialog.show();
		dialog.getWindow().setContentView(yourCustomView);
		
		// 允许对话框中的输入框弹出软键盘
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard to be shown when the dialog window gains focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		TextView rightBtn = (TextView) yourCustomView
				.findViewById(R.id.rightBtn);
		if(!TextUtils.isEmpty(okTxt)){
			rightBtn.setText(okTxt);
		}
		TextView phoneNumberView = (TextView) yourCustomView
				.findViewById(R.id.phoneNumber);
		TextView requestCodeView = (TextView) yourCustomView
				.findViewById(R.id.requestCode);
		LinearLayout phoneFrame = (LinearLayout) yourCustomView
				.findViewById(R.id.phoneFrame);
		LinearLayout phoneInputFrame = (LinearLayout) yourCustomView
				.findViewById(R.id.phoneInputFrame);

		// The phone input starts hidden and is shown only when no phoneNumber was given, in which
		// case a prompt replaces the number text.
		phoneInputFrame.setVisibility(View.GONE);
		final EditText phoneInput = (EditText) yourCustomView
				.findViewById(R.id.phone);
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumberView.setText(activity.getResources().getString(R.string.pleaseInputPhoneNumberToBinding));
			phoneInputFrame.setVisibility(View.VISIBLE);
		} else {
			phoneNumberView.setText(phoneNumber);
		}
		final EditText editText = (EditText) yourCustomView.findViewById(R.id.code);
		// Confirm sends the trimmed code to confirmListener through CodeInputListener; the
		// request-code control uses PhoneSubmitListener, which checks the typed phone only when
		// phoneNumber is empty.
		rightBtn.setOnClickListener(new CodeInputListener(editText, confirmListener,dialog,activity));
		
		requestCodeView.setOnClickListener(new PhoneSubmitListener(phoneNumber, phoneInput, activity, codeListener));
	}

	public static void showPlaceDialog(String houseName,
			ArrayList<PlaceItemBean> houseListData, Activity activity,
			final InputListener confirmListener) {

		// A null list shows nothing; an empty list shows a dialog with only the title.
		if (houseListData != null) {
			String name[] = new String[houseListData.size()];
			int index = 0;
			for (PlaceItemBean place : houseListData) {
				name[index++] = place.title;
			}
			// Item positions follow list order, so PlaceSelectListener maps the tapped index back
			// to the same PlaceItemBean.
			new AlertDialog.Builder(activity).setTitle(houseName)
					.setItems(name, new PlaceSelectListener(confirmListener,houseListData))
					.show();
		}

	}

}
