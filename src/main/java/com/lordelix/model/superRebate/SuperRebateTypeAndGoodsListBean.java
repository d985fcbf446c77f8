/*
 * Extends NinePointNineTypeListBean with a CountBean, a list of BrandPrivilegeBean stores, seckill
 * goods as PanicBuyingGoodsBean, and an alert bean for their text.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.brandPrivilege.BrandPrivilegeBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 超级返利中的类型列表+商品列表的Bean
 */
public class SuperRebateTypeAndGoodsListBean extends NinePointNineTypeListBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public CountBean count;
    public ArrayList<BrandPrivilegeBean> type_store_list;
    // 超级返利中的秒杀商品
    public ArrayList<PanicBuyingGoodsBean> seckill_list;

    public SuperRebateAlertBean seckill_txt;
}
