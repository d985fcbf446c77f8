/*
 * Groups a coupon's exchange requirements (account verification, profile completeness and order
 * history), each held as a CouponConditionBean with its own status and text.
 */
package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 优惠券详情中兑换条件bean
 */
public class ExchangeConditionBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public CouponConditionBean must_check_email;
    public CouponConditionBean must_check_mobile;
    public CouponConditionBean must_perfect_profile;
    public CouponConditionBean must_have_order;
    public CouponConditionBean must_have_checked_order;
}
