/*
 * A shop recommended under a shop activity, identified by its ID and name, together with its
 * rebate figure.
 */
package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 商家活动下的商家bean
 */
public class ShopRecommendBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String shop_id;
    public String shop_name;
    public String rebate_number;//不带%返利/折扣数
}
