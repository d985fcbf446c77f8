/*
 * Data for a 9.9 free-shipping goods detail page: the main item, the share content, a label for
 * hot goods, related goods that reuse NinePointNineBean, and footprint items.
 */
package com.lordelix.model.ninePointNine;

import com.lordelix.base.model.SNSBean;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 9.9包邮商品详情bean
 */
public class NinePointNineGoodDetailBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public NinePointNineBean recommendInfo;
    public SNSBean share;
    public String hot_goods_label;
    public ArrayList<NinePointNineBean> relation_goods;
    public ArrayList<CollectionListBean.CollectionBean> footprint_goods;
}
