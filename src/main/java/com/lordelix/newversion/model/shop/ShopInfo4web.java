/*
 * Holds shop notice, rebate, content and notes text plus the shop's coupon list as public fields.
 */
package com.lordelix.newversion.model.shop;

import com.lordelix.model.mallRebate.CuponBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfo4web implements Serializable {

    public String                  notice_title, notice_content, rebate_number,shop_content,notes_intro, notes_other;
    public String                  shop_id;
    public ArrayList<CuponBean> coupon_list;

}
