package com.lordelix.model.tmallCoupon;

import java.io.Serializable;

public class TmallCouponBean implements Serializable{


    private static final long serialVersionUID = 1L;
    public String  id;//商品id
    public String  title;//商品标题
    public String  price_now;//商品现价
    public String  price;//商品原价
    public String  logo;//商品logo
    public String  img;//商品图片
    /**
     * Prices and amounts are strings; parse before comparing coupon_price with price or price_now.
     */
    public String  coupon_price;//优惠券面额
    public String  type;//店铺类型
    public String  shop_id;//店铺id
    public String  member_rebate;//返利金额
    public String  member_rebate_rate;//返利比例
    public String  click_url;//点击生成url
    public String  type_fanli;//是否是返利
    public String coupon_url;//商品券url
    public String is_2in1;//是否是专属

    public boolean isFirstShow = true;
}
