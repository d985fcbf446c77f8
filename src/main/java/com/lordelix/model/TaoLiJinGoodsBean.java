/*
 * Describes one goods entry. Prices, volume and images are held as strings, so any arithmetic
 * needs parsing outside this class, and a nested HotPic sits alongside as btn_action.
 */
package com.lordelix.model;

public class TaoLiJinGoodsBean {
    public String subsidy;
    public String logo_img;
    /**
     * 商品ID
     */
    public String id;
    public String title;
    public String img;
    public String volume;
    public String price_hand_mobile;
    /**
     * 降价
     */
    public String coupon_price_reduce;
    public String old_price;
    /**
     * 是否购买
     */
    public String if_buy;
    public String exchange_icon_url;
    public HotPic btn_action;
    public String exchange_tip;
    public String type;
    public String click_url;
}
