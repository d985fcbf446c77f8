package com.lordelix.base.model;

/**
 * Year, month and day are kept as strings with no validation.
 */
public class YearMonthDayBean {
    public String year;
    public String month;
    public String day;

    public YearMonthDayBean() {
    }


}
