/*
 * Goods summary for the BBS: image, ids, shop logo and goods name, all as strings.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

/**
 * 商品信息
 */
public class BBSGoodsInfoBean implements Serializable {
    public String goods_img;
    public String goods_id;
    public String shop_id;
    public String shop_logo;
    public String goods_name;
}
