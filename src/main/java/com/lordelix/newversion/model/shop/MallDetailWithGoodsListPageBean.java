/*
 * Holds the data for a shop detail page with a goods list: shop identity, contact and flag-like
 * values all kept as strings, a notice with its own action, two ad lists and category tags.
 */
package com.lordelix.newversion.model.shop;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class MallDetailWithGoodsListPageBean implements Serializable {

    public String   shop_logo, shop_name, tag_title, rebate_number, tel, shop_id, shop_type, shop_detail_use_new_style, is_show_category, search_type;
    public Tip      notice;
    public HotPic   gotobtn;
    public String   tip, tip_detail;
    public ArrayList<HotPic> ads_two;
    public ArrayList<HotPic> ads_side;
    public ArrayList<Tag>    cat_list;

    /**
     * Category entry listed in cat_list, holding an id and its display title.
     */
    public static class Tag implements Serializable {
        public String id;
        public String title;
    }

    public static class Tip implements Serializable {
        public String title;
        public HotPic btnaction;
    }
}
