/*
 * Serializable holder of a fliter_strings array, two search URL strings, a note and a string flag,
 * with no methods or checks.
 */
package com.lordelix.model;

import java.io.Serializable;

public class NewFootPrintBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String[] fliter_strings;

    public String alimama_search_taobao_url;

    public String alimama_search_tmall_url;

    public String note;

    /**
     * 是否要使用新的淘宝足迹搜索
     */
    public String is_use_new_taobao_footprint;
}
