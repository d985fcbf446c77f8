/*
 * Holds a list of filter entries; each entry has a type, low and high price strings, a price
 * filter string and a list of FilterBean extras.
 */
package com.lordelix.model;

import java.util.ArrayList;

public class SearchFilterListBean {

    public ArrayList<SearchFilterInfoBean> filters;

    public static class SearchFilterInfoBean
    {
        public String type;
        public String lowPrice;
        public String highPrice;
        public String price_filter;
        public ArrayList<FilterBean> ext_filters;
    }
}
