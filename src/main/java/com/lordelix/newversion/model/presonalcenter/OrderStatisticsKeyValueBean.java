/*
 * A single key and value, both Strings.
 */
package com.lordelix.newversion.model.presonalcenter;

public class OrderStatisticsKeyValueBean {
    public String key;
    public String value;
}
