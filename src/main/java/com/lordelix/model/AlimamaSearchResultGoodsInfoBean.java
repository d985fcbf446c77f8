/*
 * Nested data model: data holds a GoodsDataInfo whose pageList lists entries with a coupon price,
 * a picture URL and a title.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlimamaSearchResultGoodsInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class GoodsDataInfo {
        public ArrayList<PageList> pageList;
    }

    public static class PageList {
        public String zkPrice; //优惠券卷后价
        public String pictUrl;
        public String title;
    }

    public GoodsDataInfo data;
}
