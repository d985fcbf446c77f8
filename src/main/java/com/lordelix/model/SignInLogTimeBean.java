/*
 * Holds an add time, a date string and a holiday flag, all held as text.
 */
package com.lordelix.model;

public class SignInLogTimeBean implements java.io.Serializable {

    public String add_time;
    public String cdate;
    public String is_holiday;
}
