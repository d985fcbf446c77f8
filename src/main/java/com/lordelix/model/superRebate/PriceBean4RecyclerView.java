/*
 * Serializable set of four price strings with a click URL, a coupon URL and an is_2in1 flag
 * string; it holds no logic.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

/**
 * 鸽惠价bean
 */
public class PriceBean4RecyclerView implements Serializable{
    private static final long serialVersionUID = 1L;
    // 淘宝价
    public String price;
    // 卷后价
    public String couponPrice;
    // 手机专享
    public String priceInHand;
    // 返利价
    public String rebatePrice;

    public String clickUrl;
    public String couponUrl;

    // 是否是二合一
    public String is_2in1;
}
