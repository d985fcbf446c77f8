/*
 * Title, notice and count for one statistics entry, all Strings.
 */
package com.lordelix.newversion.model.presonalcenter;

public class IncomeStatisticsIndexItemBean {
    public String title;
    public String notice;
    public String count;
}
