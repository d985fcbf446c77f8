/*
 * Wraps one list entry that holds either a picture in pic or a goods item in goods, with
 * goods_type saying which.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.HotPic;

import java.io.Serializable;

/**
 * 特卖中的商品
 */
public class SuperRebateGoodsBean implements Serializable{
    private static final long serialVersionUID = 1L;
    // 广告图，不是商品
    public HotPic pic;
    // d 商品 ， a是广告图
    public String goods_type;
    public PanicBuyingGoodsInListBean goods;

}
