/*
 * Serializable wrapper around a single title string.
 */
package com.lordelix.model.signEveryDay;

import java.io.Serializable;

public class GoodsGroupTitleBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public String title;
}
