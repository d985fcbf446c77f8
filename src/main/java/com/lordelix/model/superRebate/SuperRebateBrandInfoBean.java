/*
 * Serializable record for one merchant, holding ids, title, a rate range, images, an expiry and
 * coupon text.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

/**
 * 超级优惠中商家的bean
 */
public class SuperRebateBrandInfoBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id;
    public String shop_id;
    public String title;
    // 最低返利比例
    public String rate_min;
    /**
     * Pairs with rate_min; both are strings and need parsing for numeric use.
     */
    public String rate_max;

    public String corner;

    public String expire_days;

    // 商家logo
    public String img_logo;

    // 商家图
    public String img_show_app;

    // 邮费提示
    public String show_coupon;

    // 优惠券相关信息
    public String[] coupons;
}
