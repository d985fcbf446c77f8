/*
 * Price filter option with label text and min/max bounds kept as strings.
 */
package com.lordelix.model;

import java.io.Serializable;

public class FilterPriceBean implements Serializable {

    /**
     * 文案
     */
    public String text;

    public String min;

    /**
     * < 该值
     */
    public String max;
}
