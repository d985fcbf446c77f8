/*
 * Key and value pair whose toString returns only value, so anything that renders items with
 * toString shows the value.
 */
package com.lordelix.base.model;

public class KeyValueBean4SinglePicker {
    public String key;
    public String value;

    @Override
    public String toString() {
        return value;
    }
}
