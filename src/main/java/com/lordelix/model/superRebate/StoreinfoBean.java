/*
 * Serializable store record with ids, images, URLs, an expiry, a LastTimeBean and a list of
 * CouponsBean, plus a toString that lists most of the fields.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.brandPrivilege.LastTimeBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreinfoBean implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, and toString leaves it out.
     */
    public boolean showCountDownTime;

    public String click_url;
    public String id;
    public String img_logo;
    public String img_show;
    public String title;
    public String type;
    public String shop_id;
    public String url;
    public String expire_time;
    public LastTimeBean last_time;
    public String shop_img;
    /**
     * Null until assigned; toString prints it through ArrayList.toString, which calls toString on
     * each CouponsBean, and CouponsBean does not override it.
     */
    public ArrayList<CouponsBean> coupons;

    public String super_type;

    public String is_show_content;

    public String show_content;

    @Override
    public String toString() {
        // img_show, shop_img, super_type, is_show_content, show_content and showCountDownTime are
        // not printed; a null string shows as null inside quotes.
        return "StoreinfoBean{" +
                "click_url='" + click_url + '\'' +
                ", id='" + id + '\'' +
                ", img_logo='" + img_logo + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", url='" + url + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", last_time=" + last_time +
                ", coupons=" + coupons +
                '}';
    }
}
