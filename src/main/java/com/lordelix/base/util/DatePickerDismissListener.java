/*
 * Click handler that closes the BirthdayPickerDialog's dialog without reporting any date.
 */
package com.lordelix.base.util;

import android.view.View;

class DatePickerDismissListener implements View.OnClickListener
{

	final BirthdayPickerDialog pickerDialog;

	DatePickerDismissListener(BirthdayPickerDialog pickerDialog)
	{

		this.pickerDialog = pickerDialog;
	}

	@Override
	public void onClick(View v)
	{

		pickerDialog.dialog.dismiss();

	}

}
