/*
 * Holds hour, minute and second as strings; each getter left-pads a one-character value with a
 * single zero, so "7" becomes "07" while "12" passes unchanged, and a null field makes its getter
 * throw NullPointerException.
 */
package com.lordelix.model.taobaoRebate;

import java.io.Serializable;

public class TimeBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String hour;
    public String minute;
    public String second;

    public String getHour() {
        if (hour.length()<2){
            return "0"+hour;
        }
        return hour;
    }

    public String getMinute() {
        if (minute.length()<2){
            return "0"+minute;
        }
        return minute;
    }

    public String getSecond() {
        if (second.length()<2){
            return "0"+second;
        }
        return second;
    }
}
