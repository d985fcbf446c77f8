// Stand-in for the addapp pickers' TimePicker (cn.addapp.pickers, served by no registry): hour and minute
// wheels on a 24-hour clock.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimePicker extends WheelPicker {
    /** Hours 00 to 23; the only mode the app uses. */
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private int selectedHour;
    private int selectedMinute;
    private String hourLabel = "";
    private String minuteLabel = "";
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        super(activity);
        if (mode != HOUR_24) {
            throw new IllegalArgumentException("unsupported mode " + mode);
        }
        Calendar now = Calendar.getInstance();
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = Math.max(0, Math.min(23, hour));
        selectedMinute = Math.max(0, Math.min(59, minute));
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        NumberPicker hourWheel = addWheel(row, hourLabel);
        setRange(hourWheel, 0, 23, selectedHour);
        NumberPicker minuteWheel = addWheel(row, minuteLabel);
        setRange(minuteWheel, 0, 59, selectedMinute);
        hourWheel.setOnValueChangedListener((picker, oldVal, newVal) -> selectedHour = newVal);
        minuteWheel.setOnValueChangedListener((picker, oldVal, newVal) -> selectedMinute = newVal);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(twoDigits(selectedHour), twoDigits(selectedMinute));
        }
    }
}
