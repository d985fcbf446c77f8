/*
 * Extends NinePointNineBean with limit text, remaining seconds, images, description lines, a share
 * object and two related goods lists.
 */
package com.lordelix.model.superRebate;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抢购商品
 */
public class PanicBuyingGoodsBean extends NinePointNineBean implements Serializable{
    private static final long serialVersionUID = 1L;

    // 限购提示
    public String limit_one;

    // 限购数量提示
    public String limit_num_show;
    // 剩余秒数
    public String last_time_int;

    /**
     * Each SuperRebateGoodsBean entry wraps either a picture or a goods item.
     */
    public ArrayList<SuperRebateGoodsBean> hot_goods;

    public String hot_goods_label;
    public String[] img_list;
    public String price;

    // 描述
    public String[] description;

    public SNSBean share;

    /**
     * Uses CollectionBean, the type nested in CollectionListBean.
     */
    public ArrayList<CollectionListBean.CollectionBean> footprint_goods;
}
