/*
 * Flat serializable record for one goods entry in a list, with a few preset defaults and many
 * string fields for prices, rebates, coupons, limits and actions. Two action objects sit beside
 * the strings: btn_action as a HotPic and click_action as a JumpAlertDialogBean. store_id and
 * active_id are ints, so they default to 0.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.JumpAlertDialogBean;

import java.io.Serializable;

/**
 * 商品列表中的商品
 */
public class PanicBuyingGoodsInListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * True in each new instance; nothing here clears it.
     */
    public boolean isFirstShow = true;
    /**
     * Defaults to the string "0" rather than null, so code that compares it to "0" matches when
     * the field was never set.
     */
    public String is_show_rate = "0";

    // 鸽惠卷的id
    public String f_id;

    public HotPic btn_action;
    public String jump_type;

    public String type;
    public String price_now;
    public String id;
    public String img;
    public String title;

    public String time_desc;
    public String status;
    /**
     * Starts as the literal shown and keeps it unless something assigns another value.
     */
    public String btn_name = "adfa";
    /**
     * Like is_show_rate, defaults to "0" rather than null.
     */
    public String offline = "0";

    public String corner;

   // 商品限制
    public String limit_notes;

    public String goods_id;

    public String shop_id;
    public String is_2in1;
    public String shop_img;

    public String sharebtn;
    public String kuadian_promotion_info;
    public String price_coupon;
    public String two_hours_sales;
    public String price_original;
    public JumpAlertDialogBean click_action;
    public String member_rebate_rate;
    public String member_rebate;

    public String fanli_text;

    public String last_time_int;

    // 限购提示文字
    public String limit_one;
    public String future_note;
    public String member_rebate_new;
    public int store_id;
    public String price_desc;
    public String volume;

    public String is_favorite;
    public String exchange_tip;
    public String coupon_url;
    public int active_id;
    /**
     * The hand price and coupon price fields come in several variants, all plain strings with no
     * link to each other enforced here.
     */
    public String hand_price;
    public String coupon_price;
    public String price_hand_mobile;
    public String hand_price_mobile;
    public String award;
    public String coupon_price_new;
    public String hand_price_new;
    public String logo;
    public String click_url;
    public String button_status;



    public String fuli_icon;
    public String type_fanli;
    public String need_taobao_login;
}
