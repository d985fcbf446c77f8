/*
 * Shows an AlertDialog holding a DatePicker, preset from a date written with 年/月/日 markers, and
 * keeps the dialog title set to the picked date as yyyy-MM-dd. showDialog inflates the layout,
 * recolors the picker's dividers by reflection, initializes the picker with this object as change
 * listener, shows the dialog and sets the first title. The cancel image dismisses through
 * DatePickerDismissListener and the confirm image hands this object and the callback to
 * HolderClickListener. selectedDate and dialog are package-visible so those listeners can reach
 * them.
 */
package com.lordelix.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.lordelix.R;
import com.lordelix.listener.ResultCallback;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BirthdayPickerDialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener
{

	private Activity activity;
	String selectedDate;

	AlertDialog dialog;

	/**
	 * Expected as text like "1990年1月5日"; parsed by parseDate when not empty.
	 */
	private String initialDate;
	private ImageView cancelView;
	private ImageView confirmView;
	private DatePicker datePicker;

	public BirthdayPickerDialog(Activity activity, String initialDate)
	{
		this.activity = activity;
		this.initialDate = initialDate;
	}

	public void initPicker(DatePicker datePicker)
	{
		Calendar calendar = Calendar.getInstance();
		// A null or empty initialDate falls back to today and rewrites initialDate as 年/月/日 text
		// with a 1-based month.
		if (initialDate != null
				&& (!"".equals(initialDate)))
		{
			calendar = parseDate(initialDate);
		}
		else
		{
			initialDate = calendar.get(Calendar.YEAR) + "年"
					+ (calendar.get(Calendar.MONTH) + 1) + "月"
					+ calendar.get(Calendar.DATE) + "日 ";
		}
		// Calendar.MONTH is zero-based, as DatePicker expects; passing this as listener keeps the
		// title in step with every change.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
	}

	public AlertDialog showDialog(final ResultCallback callback)
	{
		// The layout must contain a DatePicker with id datePicker and ImageViews sex_no and
		// sex_ok, which act as cancel and confirm.
		LinearLayout datePickerDialog = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.contact_info_brith, null);

		datePicker = (DatePicker) datePickerDialog
				.findViewById(R.id.datePicker);

		cancelView = (ImageView) datePickerDialog.findViewById(R.id.sex_no);
		confirmView = (ImageView) datePickerDialog.findViewById(R.id.sex_ok);

		tintPickerDividers(datePicker);
		initPicker(datePicker);

		// Assigned before onDateChanged is called below, since that method sets the title on this
		// field and would fail on a null dialog.
		dialog = new AlertDialog.Builder(activity).setView(datePickerDialog)
				.show();

		// 标题显示时间
		this.onDateChanged(null, 0, 0, 0);// 初始化标题
		// Cancel only dismisses; confirm passes this object and the callback to
		// HolderClickListener.
		cancelView.setOnClickListener(new DatePickerDismissListener(this));
		confirmView.setOnClickListener(new HolderClickListener(this,callback));
		return dialog;

	}

	// 通过反射设置NumberPicker分隔线的颜色
	private void tintPickerDividers(DatePicker dp)
	{
		// Depends on the DatePicker's internal layout: child 0 and its child 0 must be
		// LinearLayouts whose children are all NumberPickers, or the casts throw
		// ClassCastException.
		LinearLayout placer = (LinearLayout) dp.getChildAt(0);
		LinearLayout picker = (LinearLayout) placer.getChildAt(0);

		for (int i = 0; i < picker.getChildCount(); i++)
		{
			NumberPicker np = (NumberPicker) picker.getChildAt(i);
			// The private field mSelectionDivider is found by name and replaced with a solid
			// drawable of baseActionBarBgColor; errors from set are printed and the loop moves on
			// to the next picker.
			for (Field f : NumberPicker.class.getDeclaredFields())
			{
				if (f.getName().equals("mSelectionDivider"))
				{
					f.setAccessible(true);
					try
					{
						f.set(np, new ColorDrawable(activity.getResources()
								.getColor(
										R.color.baseActionBarBgColor)));
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
	{
		// The time values are unused; this only refreshes the title.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		// The arguments are ignored and the date is read back from datePicker, which is why
		// callers can pass null and zeros. Example: year 1990, month 0, day 5 becomes
		// "1990-01-05".
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		selectedDate = sdf.format(calendar.getTime());

		dialog.setTitle(selectedDate);
	}

	private Calendar parseDate(String dateStr)
	{
		Calendar calendar = Calendar.getInstance();
		// Example: "1990年1月5日" becomes "1990年1月5", is split at 年 into "1990" and "1月5", then at 月
		// into "1" and "5", giving set(1990, 0, 5). A missing marker yields "", and
		// Integer.valueOf then throws NumberFormatException, which is not caught here.
		String halfDate = cutAround(dateStr, "日", "index", "front");// 去掉几日

		String year = cutAround(halfDate, "年", "index", "front");
		String monthDay = cutAround(halfDate, "年", "index", "back");

		String month = cutAround(monthDay, "月", "index", "front");
		String day = cutAround(monthDay, "月", "index", "back");

		calendar.set(Integer.valueOf(year.trim()),
				Integer.valueOf(month.trim()) - 1,
				Integer.valueOf(day.trim()));
		return calendar;

	}

	/**
	 * type "index" splits at the first symbol, anything else at the last. direction "front" keeps the
	 * text before it, otherwise the text after it. A missing symbol gives "".
	 */
	public static String cutAround(String content, String symbol, String type,
			String direction)
	{
		int symbolIndex = 0;
		if (type.equalsIgnoreCase("index"))
		{
			symbolIndex = content.indexOf(symbol);
		}
		else
		{
			symbolIndex = content.lastIndexOf(symbol);
		}
		// Example: cutAround("1990年1月5", "年", "index", "back") finds 年 at index 4 and returns
		// "1月5".
		if (direction.equalsIgnoreCase("front"))
		{
			if (symbolIndex != -1)
			{
				return content.substring(0, symbolIndex);
			}
		}
		else
		{
			if (symbolIndex != -1)
			{
				// Skips exactly one character, so symbol is expected to be a single character.
				return content.substring(symbolIndex + 1, content.length());
			}
		}
		return "";
	}

}
