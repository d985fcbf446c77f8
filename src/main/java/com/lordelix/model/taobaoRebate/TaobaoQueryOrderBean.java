/*
 * Serializable order-query result in which every field, including flags such as can_claim,
 * is_multiple and is_app_follow and counts such as pay_count, is a String, so callers compare or
 * parse text rather than read booleans or numbers.
 */
package com.lordelix.model.taobaoRebate;

import java.io.Serializable;

public class TaobaoQueryOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String trade_id;
    public String type;
    public String goods_id;
    public String goods_title;
    public String order_status;
    public String can_claim;
    public String txt;
    public String notice_msg;
    public String failed_notice;
    public String shop_title;
    public String order_date;
    public String pay_count;
    public String amount_input_notice;
    public String add_time;
    public String light_msg;
    public String super_seckill;
    public String is_multiple;
    public String is_app_follow;

}
