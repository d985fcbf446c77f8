/*
 * Holds a list of tags for one page plus a single notice string.
 */
package com.lordelix.newversion.model.onTimeBuy;

import java.util.ArrayList;

public class OnTimeBuyPageBean {

    public ArrayList<OnTimeBuyTagBean> list;
    public String notice;
}
