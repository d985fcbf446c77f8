/*
 * Shows the user's daily sign-in history on a month calendar. On start it fetches the sign-in log
 * for the current month and marks those days, read-only. The next and previous buttons move a
 * stored timestamp by one month and fetch that month's log, and the response then tells the
 * calendar to append the days and turn the page. Signed and missed counts come back from the
 * calendar through the listener set in init.
 */
package com.lordelix.activity.signInEveryDay;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.view.CustomCalendarView;
import com.lordelix.model.SignInLogBean;
import com.lordelix.model.SignInLogTimeBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.ui.CalendarChangeListener;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

/**
 * app 签到日历界面
 */

public class SignInCalendarActivity extends NetBaseAppCompatActivity {


    public CommonTitleBar titleBar;
    public CustomCalendarView calendarView;
    public TextView signedCountView;
    public TextView missedCountView;
    public TextView dateView;
    public ImageButton nextMonthButton;




    /**
     * Days the calendar reports as selected. onDaySelected appends without checking for
     * duplicates, and onDayUnselected removes the first matching entry.
     */
    public ArrayList<String> selectedDays = new ArrayList<>();
    /**
     * Time in millis inside the month being shown; it is moved by whole calendar months starting
     * from the current instant.
     */
    public long currentMonthMillis;
    public boolean calendarReady = false;

    public final static String TAG = "SignInCalendarActivity";

    /**
     * Both fields start at the same instant, so the next button does not advance until previous
     * has been pressed at least once.
     */
    public long todayMillis = currentMonthMillis = Calendar.getInstance().getTimeInMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.I);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        calendarView = (CustomCalendarView) findViewById(R.id.c1);
        signedCountView = (TextView) findViewById(R.id.jz);
        missedCountView = (TextView) findViewById(R.id.Ue);
        dateView = (TextView) findViewById(R.id.Li);
        nextMonthButton = (ImageButton) findViewById(R.id.Oh);
        titleBar.setMiddleTitle(getResources().getString(R.string.na));
        init();

        nextMonthButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.L6));

        // Code 0 marks the initial load, which replaces the calendar's selected days instead of
        // appending to them.
        loadSignInLog(currentMonthMillis, 0);

        nextMonthButton.setOnClickListener(v -> {
            // Moves forward only while the shown time is before today. For example, after one back
            // step, one forward step returns to the starting instant, and the test then fails on
            // later taps.
            if (todayMillis > currentMonthMillis) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentMonthMillis);
                calendar.add(Calendar.MONTH, 1);
                currentMonthMillis = calendar.getTimeInMillis();
                loadSignInLog(currentMonthMillis, 1);
                if (todayMillis <= currentMonthMillis) {
                    nextMonthButton.setBackgroundDrawable(
                            getResources().getDrawable(R.mipmap.L6));
                }
            } else {
                nextMonthButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.L6));
            }
        });

        // Going back has no lower bound. Each tap swaps the next icon, steps one month earlier and
        // loads that month with code -1.
        findViewById(R.id.tk).setOnClickListener(v -> {
            nextMonthButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.K6));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentMonthMillis);
            calendar.add(Calendar.MONTH, -1);
            currentMonthMillis = calendar.getTimeInMillis();
            loadSignInLog(currentMonthMillis, -1);
        });
    }

    /**
     * 日期选中和改变的监听
     */
    public void init() {


        dateView.setText(getResources().getString(R.string.ob) + ":" + AppUtils.getCurrentDate());
        calendarView.setOnCustomCalendarChangeLisenter(new CalendarChangeListener() {
            @Override
            public void onDaySelected(String time) {
                // add to selectedDays
                selectedDays.add(time);

            }
            @Override
            public void onDayUnselected(String time) {
                // remove from selectedDays
                selectedDays.remove(time);
            }
            @Override
            public void onSignedCountChanged(int count) {
                signedCountView.setText(String.valueOf(count));
            }
            @Override
            public void onMissedCountChanged(int count) {
                missedCountView.setText(String.valueOf(count));
            }
        });
    }

    public final void loadSignInLog(long dateTimeinMillis, int code) {
        // The request sends the time in whole seconds, so the millis are divided by 1000.
        String dateTime = String.valueOf(dateTimeinMillis/1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("datetime", dateTime);
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "report_log", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                SignInLogBean signInLogBean = new Gson().fromJson(result, SignInLogBean.class);
                if (signInLogBean != null) {
                    ArrayList<String> initSelectedDays = new ArrayList<>();
                    for (SignInLogTimeBean bean : signInLogBean.log_list) {
                        // Only all-digit values are parsed, so blank or malformed entries are
                        // skipped instead of throwing NumberFormatException. The values are
                        // seconds and are scaled to millis.
                        if (!TextUtils.isEmpty(bean.cdate) && TextUtils.isDigitsOnly(bean.cdate)) {
                            long dateInMillis = Long.parseLong(bean.cdate)*1000;
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(dateInMillis);
                            initSelectedDays.add(AppUtils.formatDate(calendar.getTimeInMillis()));
                        }
                    }
                    for (String s : initSelectedDays) {
                        String tag = TAG;
                    }
                    // Code 0 sets the days and turns off day selection. Codes 1 and -1 append the
                    // new month's days, then page the calendar forward or back once the data has
                    // arrived.
                    if (code == 0) {
                        calendarView.setInitSelectedDays(initSelectedDays);
                        calendarView.setDaySelectable(false);
                    } else {
                        calendarView.appendInitialSelectedDays(initSelectedDays);
                        if (code == 1) { //下一月
                            calendarView.showNextMonth();
                        } else if (code == -1) { //上一月
                            calendarView.showPreviousMonth();
                        }
                    }
                }
            }
        }, params);
    }
}
