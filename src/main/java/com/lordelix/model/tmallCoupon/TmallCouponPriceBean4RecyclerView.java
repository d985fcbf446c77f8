/*
 * Price row model whose prices, sales count and URLs are all strings; it declares no
 * serialVersionUID.
 */
package com.lordelix.model.tmallCoupon;

import java.io.Serializable;

public class TmallCouponPriceBean4RecyclerView implements Serializable{
    public String nowPrice;
    public String couponUrl;
    public String goodsDetailUrl;
    public String couponPrice;
    public String monthlySales;
    public String priceAfterCoupon;
    public String is_2in1;



}
