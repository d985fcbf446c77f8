/*
 * One RecyclerView row on the 9.9 detail page, holding the price data as strings: the current,
 * original, coupon and after-coupon prices, the sales and comment counts, and the click and coupon
 * links.
 */
package com.lordelix.model.ninePointNine;

import java.io.Serializable;

/**
 * 9.9包邮商品详情页专用
 */
//RecyclerView的Item，价格信息
public class NinePointNinePriceBean4RecyclerView implements Serializable {

    public String nowPrice;//现在的价格
    public String oldPrice;//原价
    public String couponPrice;//优惠券金额
    public String priceAfterCoupon;//券后价
    public String discount;//折扣
    public String monthlySales;//月销量
    public String commentTimes;//评论次数
    public String clickUrl;
    public String couponUrl;
    public String is_2in1;
    public String isFreeDelivery;//包邮图标
    public String isAuctionReduce;//拍价减
}
