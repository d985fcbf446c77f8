/*
 * Holds an hour and a minute as two strings, with no parsing or range checks.
 */
package com.lordelix.base.model;

public class HourMinuteBean {
    public String hour;
    public String minute;

    public HourMinuteBean() {

    }
}
