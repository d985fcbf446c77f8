/*
 * Holds the goods and shop introduction texts from a link conversion.
 */
package com.lordelix.newversion.model;

public class LinkConvertInfoBean {

    public String goods_intro;//商品介绍
    public String shop_intro;//店铺介绍

}
