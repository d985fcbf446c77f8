/*
 * One coupon exchange condition, which pairs the text shown with whether it is satisfied.
 */
package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 优惠券详情中兑换条件中的内容
 */
public class CouponConditionBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String status;//1-满足0-不满足
    public String text;//显示文字

}
