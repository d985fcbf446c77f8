/*
 * Serializable goods-detail payload combining a superCouponGoodsBean, a labelled list of
 * TmallCouponBean hot goods, SNSBean share data and footprint goods typed as
 * CollectionListBean.CollectionBean.
 */
package com.lordelix.model.tmallCoupon;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.superRebate.superCouponGoodsBean;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TmallCouponGoodDetailBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public superCouponGoodsBean superInfo;

    public String hot_goods_label;
    public ArrayList<TmallCouponBean> hot_goods;
    public SNSBean share;
    public ArrayList<CollectionListBean.CollectionBean> footprint_goods;
}
