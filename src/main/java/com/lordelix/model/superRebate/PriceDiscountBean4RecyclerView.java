/*
 * Serializable price and rebate-rate strings with a coupon flag.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

/**
 * 限时优惠中的价格
 */
public class PriceDiscountBean4RecyclerView implements Serializable{
    private static final long serialVersionUID = 1L;
    public String price;
    public String rebateRate;

    /**
     * Set to false, which matches the default for a boolean field.
     */
    public boolean isCoupon = false;
}
