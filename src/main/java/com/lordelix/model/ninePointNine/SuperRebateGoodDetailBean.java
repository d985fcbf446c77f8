/*
 * Data for a super-rebate goods detail page: the main item reuses NinePointNineBean, while the
 * related hot goods use SuperRebateGoodsBean, alongside the share content, a label and footprint
 * items.
 */
package com.lordelix.model.ninePointNine;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.superRebate.SuperRebateGoodsBean;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 超级返利详情bean
 */
public class SuperRebateGoodDetailBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public NinePointNineBean superInfo;//和美品9.9通用bean
    public ArrayList<SuperRebateGoodsBean> hot_goods;//相关推荐
    public SNSBean share;
    public String hot_goods_label;
    public ArrayList<CollectionListBean.CollectionBean> footprint_goods;//同日常工程的
}
