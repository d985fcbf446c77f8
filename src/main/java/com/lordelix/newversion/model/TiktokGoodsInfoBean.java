/*
 * Describes one goods card as strings: title, ids, volume, price, rebate, images, click address,
 * and store name and logo.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class TiktokGoodsInfoBean implements Serializable {

    public String title;
    public String shop_id;
    public String volume;
    public String price;
    public String rebate;
    public String img;
    public String logo;
    public String click_url;
    public String store_logo;
    public String store_name;
    public String super_id;
    public String goods_id;

}
