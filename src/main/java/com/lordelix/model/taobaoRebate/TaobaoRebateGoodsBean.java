/*
 * Goods entry whose prices, volume, rebate and flags such as is_favorite and need_taobao_login are
 * all strings, with click_action carrying a JumpAlertDialogBean; it declares no serialVersionUID.
 */
package com.lordelix.model.taobaoRebate;

import com.lordelix.newversion.model.JumpAlertDialogBean;

import java.io.Serializable;

public class TaobaoRebateGoodsBean implements Serializable {

    public String goods_id;
    public String price;
    public String title;
    public String img;
    public String f_id;
    public String volume;
    public String rebate;
    public String price_coupon;
    public String price_hand;
    public String click_url;
    public String logo;
    public String add_time;
    public String is_favorite;
    public String need_taobao_login;
    public JumpAlertDialogBean click_action;
}
