/*
 * Holds one page of superCouponGoodsBean items with its PageInfoBean, a list of
 * NinePointNineTypeBean types and an SNSBean share object.
 */
package com.lordelix.model.superRebate;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.PageInfoBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 超级卷列表Bean
 */
public class SuperCouponListBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public PageInfoBean page;

    public ArrayList<NinePointNineTypeBean> type_list;

    /**
     * Elements are superCouponGoodsBean, which extends NinePointNineBean.
     */
    public ArrayList<superCouponGoodsBean> listdata;

    public SNSBean share;
}
