package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 券商兑换订单
 */
public class CouponExchangeResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String shopId;//对应cuponBean的shop_id
    public String shopName;//对应cuponBean的shop_name
    public String card_number;//兑换卡号
    public String card_password;//兑换密码
    public String title;//礼品标题
    public String content;//内容
    public String expired_info;//兑换到期时间
    /**
     * This flag is negated: true means still valid, and the false default reads as expired.
     */
    public boolean isNotExpire;//兑换是否已经过期，true没过期/false过期
    /**
     * This is a string, not a boolean, despite the "is" prefix.
     */
    public String isHasMoreCoupon;//是否有更多的可兑换商品
    public String rebateNumber;//返利
    public String shop_url;//地址
    public String couponPrice;//价格+币种符号

}
