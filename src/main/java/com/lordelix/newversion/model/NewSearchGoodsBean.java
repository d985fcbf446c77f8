/*
 * Holds one search result goods item; every field except click_action is a string. click_action
 * carries the jump prompt and the action taken on tap. toString serializes the whole bean,
 * including that nested object, to JSON.
 */
package com.lordelix.newversion.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class NewSearchGoodsBean implements Serializable {

    public String f_id;
    public String goods_id;
    public String commission_rate;
    public String rebate;
    public String volme;
    public String hand_price;
    public JumpAlertDialogBean click_action;//点击后的处理事件
    public String click_url;
    public String logo;
    public String is_accurate;
    public String high_light_text;
    public String need_taobao_login;//是否需要淘宝登录
    public String kuadian_promotion_info;
    public String super_id;//店铺ID
    public String price_quanhou;//券后价
    public String shop_title_full;
    public String img;
    public String id;
    public String type;
    public String sharebtn;
    public String shop_id;
    public String desc;
    public String status;
    public String award;
    public String is_lose;//是否是失效商品
    public String title;
    public String coupon;//优惠券优惠金额，比如5，或者1.5
    public String is_owner;
    public String price;
    public String is_favorite;
    public String is_max_rebate;

    /**
     * @return 该bean数据的json字符串
     */
    @Override
    public String toString() {
        // Uses a new Gson per call. With default settings null fields are omitted, so a bean with
        // only title set prints as {"title":"..."}.
        return new Gson().toJson(this);
    }
}
