/*
 * Goods card attached to a BBS article list item, holding shop, name, image and pricing strings
 * plus a HotPic button.
 */
package com.lordelix.newversion.model.bbs;

import com.lordelix.model.HotPic;

import java.io.Serializable;

public class BBSArticleGoodsInfoBean implements Serializable {
    public String goods_id;
    public String shop_id;
    public String shop_logo;
    public String goods_name;
    public String goods_img;
    public String member_rebate;
    public String coupon_after_price;
    public HotPic button;
}
