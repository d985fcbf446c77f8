/*
 * Two text strings and a value, plus an int index and an isLast flag.
 */
package com.lordelix.newversion.model.presonalcenter;

public class TextDoubleValueBean {
    public String text;
    public String text2;
    public String value;
    public int index;
    public boolean isLast;
}
