/*
 * Serializable footprint entry with two string fields and a display flag that defaults to true.
 */
package com.lordelix.model.taobaoRebate;

import java.io.Serializable;

/**
 * 功能：
 * 1.足迹的某一条
 */

public class FootPrintBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String q;
    public String add_time;

    public boolean isFirstShow = true;//是否是当天的第一个

}
