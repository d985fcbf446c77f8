/*
 * Carries one recommended goods item, with prices and rebate amounts held as strings.
 */
package com.lordelix.newversion.model.shop;

import java.io.Serializable;

public class MallRecommendGoodsBean implements Serializable {


    public String id, logo, shop_id, title, img, click_url, price_name, coupon_price, price_now, hand_price, member_rebate, volme;

}
