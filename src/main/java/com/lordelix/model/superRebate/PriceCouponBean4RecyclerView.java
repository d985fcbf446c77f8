/*
 * Serializable pair of price strings plus a coupon URL, with no behaviour.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

public class PriceCouponBean4RecyclerView  implements Serializable {
    private static final long serialVersionUID = 1L;

    // 标准价
    public String price;
    // 推广价
    public String nowPrice;

    public String couponUrl;
}
