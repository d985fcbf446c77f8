/*
 * One per-shop statistics row with hits, order count, order price and member_rebate, each a
 * String.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;

public class IncomeStatisticsBean implements Serializable {
    public String shop;
    public String hits;
    public String order_count;
    public String order_price;
    public String member_rebate;
}
