/*
 * Shows one month as a seven-column grid: a row of weekday labels, then 42 day cells starting on a
 * Monday. Styled attributes are read once into colors, sizes, drawables and labels. initView then
 * builds the model for today's month, and fillMonth rebuilds the shared days list whenever the
 * month, year or selection settings change. CalendarAdapter draws each DayItem from that list; on
 * a click it toggles the item's selected flag and the selectedDays set, then redraws. Changes go
 * to the CalendarChangeListener when one is set, including counts of signed and missed days in the
 * shown month.
 */
package com.lordelix.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.ui.CalendarChangeListener;

public class CustomCalendarView extends GridView {

    public static final String TAG = CustomCalendarView.class.getName();
    private Context context;
    private CalendarAdapter adapter;
    private int currentYear, currentMonth;
    private ViewTreeObserver treeObserver;
    private ViewGroup.LayoutParams itemLayoutParams;
    /**
     * cellSize stays -1 until the pre-draw listener has measured the width. remainderWidth is the
     * pixels left over after dividing that width by 7.
     */
    private int cellSize = -1 , remainderWidth = 0;
    /**
     * Holds seven header items, then the 42 day items; each index equals the adapter position.
     */
    private List<DayItem> days;
    /**
     * Dates toggled by clicks, as strings in dateFormat's yyyy-MM-dd pattern.
     */
    private Set<String> selectedDays;
    /**
     * Dates supplied by the caller; every refill marks them selected.
     */
    private List<String> initialSelectedDays;
    private SimpleDateFormat dateFormat;
    private CalendarChangeListener listener;
    private int viewWidth;
    private boolean multiSelect;
    private int todayDayOfYear;
    private String todayString;
    /**
     * When false, days before today cannot be selected and their labels are greyed.
     */
    private boolean perCurrentDaySelectable;
    /**
     * Starts false. While false, every day item keeps selectable false, so clicks do nothing.
     */
    private boolean daySelectable;

    // labels for week header
    private String mondayLabel;
    private String tuesdayLabel;
    private String wednesdayLabel;
    private String thursdayLabel;
    private String fridayLabel;
    private String saturdayLabel;
    private String sundayLabel;

    // text colors
    private int weekdayTextColor;
    private int weekendTextColor;
    private int outMonthTextColor;
    private int selectedTextColor;

    // background colors
    private int headerBackgroundColor;
    private int todayBackgroundColor;
    private int selectedBackgroundColor;
    private int outMonthBackgroundColor;
    private int dayBackgroundColor;


    private int todayTextColor;

    // background for day cell
    private Drawable cellDrawable;
    private Drawable selectedBackground;
    private Drawable todayBackground;

    // text size
    private float dayTextSize;
    private float headerTextSize;

    // header coloring
    private int headerTextColor;

    // default colors
    private int defaultTextColor = Color.BLACK;
    private int defaultHeaderTextColor = Color.WHITE;
    private int defaultSelectedBackgroundColor = Color.LTGRAY;
    private int defaultGrayColor = Color.GRAY;
    private int defaultDayBackgroundColor = Color.WHITE;
    private int defaultOutMonthBackgroundColor = Color.GRAY;
    /**
     * Serves both as the default and as the upper cap for the two text sizes read from attributes.
     */
    private float defaultMaxTextSize = 18;

    /**
     * Each constructor stores the context before readAttributes and initView, because initView
     * uses it to load the cell drawable and build the adapter.
     */
    public CustomCalendarView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
        initView();
    }

    public CustomCalendarView(Context context) {
        super(context);
        this.context = context;
        readAttributes(context, null);
        initView();
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initView();
    }


    /**
     * Resets the view to today's month. It lazily creates the format, the selection containers and
     * the cell drawable, records today, notifies the listener, then rebuilds days and attaches the
     * adapter. setInitSelectedDays runs it again, so a month the user navigated to is replaced by
     * the current one.
     */
    private void initView(){
        if(dateFormat==null){
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        if(selectedDays==null){
            selectedDays = new HashSet<String>();
        }
        if(initialSelectedDays==null){
            initialSelectedDays = new ArrayList<String>();
        }

        if(cellDrawable==null){
            cellDrawable = context.getResources().getDrawable(R.drawable.W6);
        }

        // Today is captured here only; todayString stays fixed until initView runs again.
        Calendar currentDate = Calendar.getInstance();
        todayDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR);
        Date today = currentDate.getTime();
        todayString = dateFormat.format(today);
        currentYear = currentDate.get(Calendar.YEAR);
        // currentMonth is kept 1-based (1..12); for example, Calendar.MONTH 0 becomes 1 for
        // January.
        currentMonth = currentDate.get(Calendar.MONTH)+1;
        // Inside a constructor the listener is still null, so these calls reach a listener only
        // when initView runs later.
        callOnYearChanged(currentYear);
        callOnMonthChanged(currentMonth);

        setNumColumns(7);
        days = new ArrayList<DayItem>();

        addWeekdayHeaders();
        fillMonth(currentYear, currentMonth);

        if(adapter==null) {
            adapter = new CalendarAdapter(context);
        }
        setAdapter(adapter);

        // Cell size depends on the measured width, which is known only at draw time. The size is
        // computed once, because cellSize then stops being -1. Example: a width of 1080 gives
        // cellSize 154 and remainderWidth 1080 - 1078 = 2.
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        viewWidth = getMeasuredWidth();
                        if (cellSize == -1) {
                            cellSize = viewWidth /7;
                            remainderWidth = Math.abs(viewWidth-cellSize*7);
                            adapter.notifyDataSetChanged();
                        }
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });


    }

    /**
     * Copies styled attributes into fields, each with a default when unset. Both text sizes are
     * capped at defaultMaxTextSize; getDimension yields pixels, so a size that resolves to 24
     * becomes 18.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.x);
        weekdayTextColor = array.getColor(R.styleable.af, defaultTextColor);
        dayBackgroundColor = array.getColor(R.styleable.ae, defaultDayBackgroundColor);

        dayTextSize = array.getDimension(R.styleable.ap,defaultMaxTextSize);
        if(dayTextSize > defaultMaxTextSize){
            dayTextSize = defaultMaxTextSize;
        }
        headerTextColor = array.getColor(R.styleable.au, defaultHeaderTextColor);
        headerTextSize = array.getDimension(R.styleable.av, defaultMaxTextSize);
        if(headerTextSize > defaultMaxTextSize){
            headerTextSize = defaultMaxTextSize;
        }
        headerBackgroundColor = array.getColor(R.styleable.at, defaultGrayColor);

        weekendTextColor = array.getColor(R.styleable.ak, defaultTextColor);
        outMonthTextColor = array.getColor(R.styleable.ah,defaultTextColor);
        outMonthBackgroundColor = array.getColor(R.styleable.ag,defaultOutMonthBackgroundColor);
        todayBackgroundColor = array.getColor(R.styleable.z,defaultGrayColor);
        todayTextColor = array.getColor(R.styleable.aa,defaultTextColor);
        // getDrawable gives null when the attribute is unset; getView then falls back to
        // todayBackgroundColor.
        todayBackground = array.getDrawable(R.styleable.y);

        selectedTextColor = array.getColor(R.styleable.an,defaultTextColor);
        selectedBackgroundColor = array.getColor(R.styleable.al, defaultSelectedBackgroundColor);
        // A null selectedBackground makes getView use selectedBackgroundColor on the cell layout
        // instead.
        selectedBackground = array.getDrawable(R.styleable.am);

        multiSelect = array.getBoolean(R.styleable.ad, false);
        // Defaults to true, so past days stay selectable unless this is turned off.
        perCurrentDaySelectable = array.getBoolean(R.styleable.ai, true);

        mondayLabel = array.getString(R.styleable.ac);
        // Each weekday label left unset falls back to a single Chinese character when the default
        // locale language is "zh". Otherwise it falls back to an English three-letter
        // abbreviation.
        String lang = Locale.getDefault().getLanguage();
        if(mondayLabel==null){
            if(lang.equals("zh")){
                mondayLabel = "一";
            }else{
                mondayLabel = "Mon";
            }
        }
        tuesdayLabel = array.getString(R.styleable.ar);
        if(tuesdayLabel==null){
            if(lang.equals("zh")){
                tuesdayLabel = "二";
            }else{
                tuesdayLabel = "Tue";
            }
        }
        wednesdayLabel = array.getString(R.styleable.as);
        if(wednesdayLabel==null){
            if(lang.equals("zh")){
                wednesdayLabel = "三";
            }else{
                wednesdayLabel = "Wed";
            }
        }
        thursdayLabel = array.getString(R.styleable.aq);
        if(thursdayLabel==null){
            if(lang.equals("zh")){
                thursdayLabel = "四";
            }else{
                thursdayLabel = "Thu";
            }
        }
        fridayLabel = array.getString(R.styleable.ab);
        if(fridayLabel==null){
            if(lang.equals("zh")){
                fridayLabel = "五";
            }else{
                fridayLabel = "Fri";
            }
        }
        saturdayLabel = array.getString(R.styleable.aj);
        if(saturdayLabel==null){
            if(lang.equals("zh")){
                saturdayLabel = "六";
            }else{
                saturdayLabel = "Sat";
            }
        }
        sundayLabel = array.getString(R.styleable.ao);
        if(sundayLabel==null){
            if(lang.equals("zh")){
                sundayLabel = "日";
            }else{
                sundayLabel = "Sun";
            }
        }

        // The values must all be read before recycle, which hands the TypedArray back for reuse.
        array.recycle();
    }

    /**
     * 获取之前所选的数据，并且在此基础上添加新的数据
     *
     */
    public void appendInitialSelectedDays(List<String> selectedDays){
        // Days already in initialSelectedDays are skipped. Repeats within the argument are checked
        // only against the old list, so each copy is appended. Nothing is refilled here; new days
        // show after the next fillMonth.
        if(selectedDays!=null){
            List<String> appendList = new ArrayList<String >();
            for(String day:selectedDays){
                boolean isDuplicate = false;
                for(String oldDay:initialSelectedDays){
                    if(day.equals(oldDay)){
                        isDuplicate = true;
                        break;
                    }
                }
                if(!isDuplicate){
                    appendList.add(day);
                }
            }
            initialSelectedDays.addAll(appendList);
        }
    }

    /**
     * These callOn helpers do nothing while no listener is set. Events fired before
     * setOnCustomCalendarChangeLisenter are not replayed.
     */
    private void callOnDaySelected(String date){
        if (listener != null) {
            listener.onDaySelected(date);
        }
    }

    private void callOnDayUnselected(String date){
        if (listener != null) {
            listener.onDayUnselected(date);
        }
    }

    private void callOnMonthChanged(int month){
        if (listener != null) {
            listener.onMonthChanged(currentMonth);
        }
    }

    private void callOnYearChanged(int year){
        if (listener!= null) {
            listener.onYearChanged(currentYear);
        }
    }

    /**
     * Reports the signed count first, then the missed count.
     */
    private void callOnCountsChanged(int signedCount, int missedCount){
        if (listener != null) {
            listener.onSignedCountChanged(signedCount);
            listener.onMissedCountChanged(missedCount);
        }
    }

    /**
     * 设置初始选择的日期
     *
     */
    public void setInitSelectedDays(List<String> days){
        // A null list keeps the current one. The given list is stored by reference, so later edits
        // to it affect the next refill. initView then rebuilds the grid at today's month.
        if(days!=null) {
            this.initialSelectedDays = days;
        }
        initView();
    }

    /**
     * Switching modes keeps existing selections; refreshDays only rebuilds the grid from the two
     * selection collections.
     */
    public void setMulitySelect(boolean multiSelect){
        this.multiSelect = multiSelect;
        refreshDays();
    }

    /**
     * Rebuilds days for a 1-based month: seven headers, then 42 consecutive dates (six weeks) from
     * the Monday before the 1st. It also counts the month's signed and missed days for the
     * listener.
     */
    private void fillMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Note: month - 1 because Calendar month start with 0 (January)
        calendar.set(year, month - 1, 10);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // force the calendar to recompute its fields
        calendar.getTime();

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // offset is the number of cells from the grid's first Monday to the 1st. When the 1st is a
        // Monday the offset is 7, not 0, so a full week of the previous month always comes first.
        // Example: a 1st on a Wednesday gives offset 2.
        int offset = 0;
        switch(dayOfWeek){
            case Calendar.MONDAY:
                offset = 7;
                break;
            case Calendar.TUESDAY:
                offset = 1;
                break;
            case Calendar.WEDNESDAY:
                offset = 2;
                break;
            case Calendar.THURSDAY:
                offset = 3;
                break;
            case Calendar.FRIDAY:
                offset = 4;
                break;
            case Calendar.SATURDAY:
                offset = 5;
                break;
            case Calendar.SUNDAY:
                offset = 6;
                break;
        }

        // Move back specified number of offset days
        calendar.add(Calendar.DAY_OF_YEAR, -offset);

        // Re-adding the headers at positions 0-6 keeps position % 7 equal to the weekday column,
        // where 0 is Monday.
        days.clear();
        addWeekdayHeaders();

        int signedCount = 0, missedCount = 0;
        // 42 cells cover any month: the largest offset, 7, plus 31 days is 38.
        for(int i = 0; i < 42; i++){
            DayItem item = new DayItem();
            item.label = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            Date date = calendar.getTime();
            item.date = dateFormat.format(date);

            // A date shows as selected if it is in either collection. A date in
            // initialSelectedDays therefore comes back selected on every refill, even after a
            // click unselected it.
            boolean isContained = false;
            for(String initialDate:initialSelectedDays){
                if(initialDate.equals(item.date)){
                    isContained = true;
                }
            }
            if(selectedDays.contains(item.date)){
                isContained = true;
            }
            if (isContained) {
                item.selected = true;
            }else{
                item.selected = false;
            }

            item.header = false;
            
            // When daySelectable is false this block is skipped, and selectable keeps its default
            // of false. The fields of yyyy-MM-dd are zero-padded and fixed-width, so string order
            // matches date order.
            if(daySelectable){
                if(!perCurrentDaySelectable){
                    if(item.date.compareTo(todayString) < 0){
                        item.selectable = false;
                    }else{
                        item.selectable = true;
                    }
                }else{
                    item.selectable = true;
                }
            }
            days.add(item);
            // The shown month's marked days are signed; its unmarked days before today are missed.
            if (calendar.get(Calendar.MONTH) == month - 1) {
                if (item.selected) {
                    signedCount++;
                } else if (item.date.compareTo(todayString) < 0) {
                    missedCount++;
                }
            }

            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Counts are reported once per fill, after all 42 cells.
        callOnCountsChanged(signedCount, missedCount);
    }

    /**
     * Appends seven header items in Monday-to-Sunday order, matching the Monday-first columns that
     * fillMonth lays out.
     */
    private void addWeekdayHeaders() {
        DayItem item = new DayItem();
        item.label = mondayLabel;
        item.date = "";
        item.selected = false;
        item.header = true;
        days.add(item);

        item = new DayItem();
        item.label = tuesdayLabel;
        item.date = "";
        item.selected = false;
        item.header = true;
        days.add(item);

        item = new DayItem();
        item.label = wednesdayLabel;
        item.date = "";
        item.selected = false;
        item.header = true;
        days.add(item);

        item = new DayItem();
        item.label = thursdayLabel;
        item.date = "";
        item.selected = false;
        item.header = true;
        days.add(item);

        item = new DayItem();
        item.label = fridayLabel;
        item.date = "";
        item.selected = false;
        item.header = true;
        days.add(item);

        item = new DayItem();
        item.label = saturdayLabel;
        item.date = "";
        item.selected = false;
        item.header = true;
        days.add(item);

        item = new DayItem();
        item.label = sundayLabel;
        item.date = "";
        item.selected = false;
        item.header = true;
        days.add(item);
    }



    /**
     * A month of 13 rolls over to January of the next year. The year change is reported before the
     * grid is refilled, and the month change after it.
     */
    public void showNextMonth(){
        ++currentMonth;
        if(currentMonth==13){
            currentMonth = 1;
            ++currentYear;
            callOnYearChanged(currentYear);
        }
        refreshDays();
        callOnMonthChanged(currentMonth);
    }

    /**
     * A month of 0 rolls back to December of the previous year, with the same order of
     * notifications as showNextMonth.
     */
    public void showPreviousMonth(){
        --currentMonth;
        if(currentMonth==0){
            currentMonth = 12;
            --currentYear;
            callOnYearChanged(currentYear);
        }
        refreshDays();
        callOnMonthChanged(currentMonth);
    }

    /**
     * Keeps the current month and moves only the year.
     */
    public void showNextYear(){
        ++currentYear;
        refreshDays();
        callOnYearChanged(currentYear);
    }

    /**
     * Stops at 1970: going lower shows a toast and leaves the year and grid unchanged.
     */
    public void showPreviousYear(){
        if (currentYear> 1970) {
            --currentYear;
            refreshDays();
            callOnYearChanged(currentYear);
        }else{
            Toast.makeText(context, "no per Year", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only stores the values, with month expected in 1..12. Nothing is refilled or reported until
     * a later call such as showNextMonth or a setter that runs refreshDays.
     */
    public void setYearMonth(int year,int month){
        currentYear = year;
        currentMonth = month;
    }

    /**
     * Relies on the adapter that initView creates before any public method can run.
     */
    private void refreshDays(){
        fillMonth(currentYear, currentMonth);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes GridView measure every row, so the header and all
        // six weeks show inside a scrolling parent. The value is shifted right by 2 because
        // MeasureSpec keeps the mode in the top two bits.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    /**
     * Selectability is fixed on each item at fill time, so both setters refill the grid to apply
     * the new flag.
     */
    public void setDaySelectable(boolean daySelectable){
        this.daySelectable = daySelectable;
        refreshDays();
    }

    public void setPerCurrentDaySelectable(boolean canSelected){
        this.perCurrentDaySelectable = canSelected;
        refreshDays();
    }

    /**
     * Serves the shared days list; position n is days.get(n), with the headers first.
     */
    private class CalendarAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        CalendarAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.u0, null);



            FrameLayout itemLayout = (FrameLayout)view.findViewById(R.id.o1);
            TextView label = (TextView)view.findViewById(R.id.Wu);
            ImageView imgBg = (ImageView)view.findViewById(R.id.i0);
            // Sizing waits until the pre-draw listener has set cellSize. The first remainderWidth
            // columns get one extra pixel so the seven columns fill the width: with cellSize 154
            // and remainder 2, columns 0 and 1 are 155 wide. The shared params take their height
            // from the width left by the previous cell, before the new width is set.
            if(cellSize>0) {
                if (itemLayoutParams == null) {
                    itemLayoutParams =
                            new AbsListView.LayoutParams(cellSize, cellSize);
                }

                itemLayoutParams.height = itemLayoutParams.width;
                if ((position%7)<remainderWidth){
                    itemLayoutParams.width = cellSize + 1;
                }else{
                    itemLayoutParams.width = cellSize ;
                }
                itemLayout.setLayoutParams(itemLayoutParams);
            }
            // Resets the drawable and text size on every call; the branches below override them
            // only for some states.
            imgBg.setBackgroundDrawable(cellDrawable);
            label.setTextSize(dayTextSize);

            // Header labels are not numbers, so only day cells can be out of the month
            boolean outOfMonth = !days.get(position).header
                    && Math.abs(Integer.parseInt(days.get(position).label) - position) > 15;

            // The label-to-position distance is the out-of-month rule. Example: position 7 showing
            // 29 gives 22 > 15, so it is out; day 1 at position 9 gives 8, so it is in. An
            // in-month day d sits at position d + 6 + offset, at most 13 away.
            if(!days.get(position).header){

                if(outOfMonth){
                    itemLayout.setBackgroundColor(outMonthBackgroundColor);
                }else{
                    itemLayout.setBackgroundColor(dayBackgroundColor);
                }
            }

            // Set the text for the day label
            label.setText(days.get(position).label);



            // For the week header items (Mon, Tue, etc.),
            // use the header colors and text size
            if(days.get(position).header){
                itemLayout.setBackgroundColor(headerBackgroundColor);
                label.setTextColor(headerTextColor);
                label.setTextSize(headerTextSize);
            }
            else if(days.get(position).selected){
                label.setTextColor(selectedTextColor);
                // Days that are already selected
                if(selectedBackground!=null){
                    imgBg.setBackgroundDrawable(selectedBackground);
                }else{
                    itemLayout.setBackgroundColor(selectedBackgroundColor);
                }
            }
            else if(outOfMonth){
                itemLayout.setBackgroundColor(outMonthBackgroundColor);
                label.setTextColor(outMonthTextColor);
            }
            else{
                itemLayout.setBackgroundColor(dayBackgroundColor);
                // Label colors for Saturday and Sunday are special
                if( (position+1)%7 == 6 || (position+1)%7 == 0){
                    label.setTextColor(weekendTextColor);
                }
                else{
                    label.setTextColor(weekdayTextColor);
                }

            }


            // Set the background and label color for the current day
            // The current day has preference over all other states
            if(days.get(position).date.equals(todayString)){
                // A selected today keeps the selected look; an unselected today uses the today
                // drawable or color.
                if(days.get(position).selected){
                    if(selectedBackground!=null){
                        imgBg.setBackgroundDrawable(selectedBackground);
                    }else{
                        itemLayout.setBackgroundColor(selectedBackgroundColor);
                    }
                    label.setTextColor(selectedTextColor);
                }else{
                    if(todayBackground!=null){
                        imgBg.setBackgroundDrawable(todayBackground);
                    }else{
                        itemLayout.setBackgroundColor(todayBackgroundColor);
                    }
                    label.setTextColor(todayTextColor);
                }
            }

            // When past days are disabled, an unselectable day's label takes outMonthTextColor,
            // overriding the colors set above. With daySelectable false this applies to every day
            // cell.
            if(!perCurrentDaySelectable){
                if(!days.get(position).header) {
                    // 过去的日子不能选
                    if (!days.get(position).selectable) {
                        label.setTextColor(outMonthTextColor);
                    }
                }
            }

            // Register a click listener to the day cell item
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Handle the click event only if user is clicked on day cell
                    // And not on the week header cell
                    if(!days.get(position).header) {
                        // Only items that fillMonth marked selectable react to clicks.
                        if(days.get(position).selectable) {
                            // In multi mode each click simply toggles the day in and out of
                            // selectedDays.
                            if (multiSelect) {
                                if (!days.get(position).selected) {
                                    days.get(position).selected = true;
                                    selectedDays.add(days.get(position).date);
                                    callOnDaySelected(days.get(position).date);
                                } else {
                                    days.get(position).selected = false;
                                    selectedDays.remove(days.get(position).date);
                                    callOnDayUnselected(days.get(position).date);
                                }
                            } else {
                                // Single mode clears and reports only the first selected item it
                                // finds. It then resets selectedDays to just the clicked date.
                                if (!days.get(position).selected) {
                                    for (DayItem day : days) {
                                        if (day.selected) {
                                            day.selected = false;
                                            callOnDayUnselected(day.date);
                                            break;
                                        }
                                    }
                                    days.get(position).selected = true;
                                    selectedDays.clear();
                                    selectedDays.add(days.get(position).date);
                                    callOnDaySelected(days.get(position).date);
                                } else {
                                    days.get(position).selected = false;
                                    selectedDays.remove(days.get(position).date);
                                    callOnDayUnselected(days.get(position).date);
                                }
                            }
                            // The items were changed in place without a refill, so a plain redraw
                            // shows the new state.
                            CalendarAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            });

            return view;
        }

    }

    /**
     * Replaces any earlier listener; events fired before this call are not resent.
     */
    public void setOnCustomCalendarChangeLisenter(CalendarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * One grid cell. label is the day-of-month number or a weekday name, and date is the formatted
     * string. selectable stays false until fillMonth sets it.
     */
    private class DayItem{
        String label;
        String date;
        boolean selected;
        boolean header;
        boolean selectable;
    }
}
