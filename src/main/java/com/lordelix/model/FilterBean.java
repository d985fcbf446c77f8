/*
 * One filter option: the key and value sent for filtering, its button text and whether it is
 * selected.
 */
package com.lordelix.model;

import java.io.Serializable;

public class FilterBean implements Serializable {

    /**
     * 筛选值
     */
    public String filter_value;

    /**
     * 筛选文案
     */
    public String btn_text;

    /**
     * 是否选中
     *
     */
    public boolean selected;

    /**
     * 筛选key
     *
     */
    public String filter_key;
}
