package com.lordelix.model.mallRebate;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 优惠券列表元素
 */
public class CuponBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public String shop_status;//商家活动状态
    public String mobile_shop;//是否有移动端商家
    public String coupon_id;//券商id
    public String shop_id;//商家id
    public String shop_name;//商家名称
    public String img;//商家图标
    public String title;//优惠券标题
    public String coupon_price;//优惠券优惠金额-元 如果没有，则显示折扣
    public String content;//优惠券描述
    public String expire_info;//优惠券到期信息
    public String expire_info_full;
    public String expire_date;//优惠券过期时间
    public String coupon_type;//优惠券类型
    /**
     * The flags in this block are strings, so compare text values rather than booleans.
     */
    public String can_receive;//是否可领取
    public String is_exchange;//是否可兑换
    public String is_expire;//是否过期
    public String other_coupon_count;//同商家下其他优惠券总数
    public String score;//兑换所需积分
    public String coupon_url;//券商地址
    public String rebate_desc;//返利说明
    public String rebate_number;//返利金额
    public String use_limit;//使用限制
    public String buy_limit;//购买限定
    public String btn_url;//商家地址
    public String click_url;//去使用地址
    public String card_num;//优惠券卡号
    public String card_pwd;//优惠券密码

    /**
     * Every new instance starts at true, so a freshly built entry counts as not yet shown.
     */
    public boolean isFirstShow = true;//是否是第一次显示，用于动画

    @Override
    public String toString() {
        // A new Gson instance is built on each call, and every non-transient field is written,
        // including the UI flag isFirstShow.
        return new Gson().toJson(this);
    }
}
