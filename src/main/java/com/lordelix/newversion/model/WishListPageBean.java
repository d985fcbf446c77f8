package com.lordelix.newversion.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wish list page data. tip is a separate string from notes.
 */
public class WishListPageBean implements Serializable {

    /**
     * listdata  心愿单列表
     * check_ids  心愿单商品id数组
     * notes  心愿单底部提醒文本
     */
    public ArrayList<WishGoodsBean> listdata;
    /**
     * Goods ids held as strings.
     */
    public ArrayList<String> check_ids;
    public String notes;
    public String tip;

    /**
     * One wish list goods item. Prices and rebate are strings, so numeric use needs parsing.
     */
    public static class WishGoodsBean implements Serializable{

        /** 商品
         * id
         * title
         * img
         * shop_id  店铺id
         * price 商品原价
         * price_hand  券后价
         * coupon_price 优惠价
         * logo
         * fanli 返利
         * goodstype  商品类型
         * click_url   跳转地址
         * group   分组
         * coupon_url 优惠券领取地址
         */
        public String id;
        public String title;
        public String img;
        public String shop_id;
        public String price;
        public String price_hand;
        public String coupon_price;
        public String logo;
        public String fanli;
        public String goodstype;
        public String click_url;
        public String group;
        public String coupon_url;
    }



}
