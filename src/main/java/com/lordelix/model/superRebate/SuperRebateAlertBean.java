/*
 * Holds a title and a list of text lines, and is not Serializable.
 */
package com.lordelix.model.superRebate;

import java.util.ArrayList;

/**
 * 弹窗
 */
public class SuperRebateAlertBean {
    public String title;
    public ArrayList<String> txt;
}
