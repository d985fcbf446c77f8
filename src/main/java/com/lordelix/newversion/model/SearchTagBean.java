/*
 * Describes a search filter tag: title, logo, type, popup name and price filter, plus custom low
 * and high bounds kept as strings, and the FilterBean and FilterPriceBean quick filter lists.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.FilterBean;
import com.lordelix.model.FilterPriceBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTagBean implements Serializable {

    public String title;
    public String logo;
    public String type;
    public String pop_name;
    public String price_filter;

    public String lowPrice;//自定义过滤条件最低价格
    public String highPrice;//自定义过滤条件最高价格

    public ArrayList<FilterBean> ext_filters;          // 额外属性过滤条件
    public ArrayList<FilterPriceBean> price_quick_filters;    // 价格区间


}
