/*
 * Groups one superCouponGoodsBean detail with a list of NinePointNineBean hot goods and an SNSBean
 * share object.
 */
package com.lordelix.model.superRebate;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 超级卷商品详情的Bean
 */
public class SuperCouponGoodDetailBean implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Its type name starts lowercase; it refers to the class of that exact name in this package.
     */
    public superCouponGoodsBean superInfo;

    public ArrayList<NinePointNineBean> hot_goods;

    public SNSBean share;
}
