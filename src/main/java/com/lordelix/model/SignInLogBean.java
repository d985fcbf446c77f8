/*
 * Holds two day counts as strings and a list of SignInLogTimeBean entries, which may be null.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SignInLogBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String report_days;
    public String working_days;
    public ArrayList<SignInLogTimeBean> log_list;
}
