/*
 * One page of a coupon list: CuponBean items with paging data, plus string counts of the usable
 * and unusable coupons.
 */
package com.lordelix.model.mallRebate;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class CuponListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String count_online;//可用优惠券数量
    public String count_expire;//不可用优惠券数量
    public ArrayList<CuponBean> listdata;//优惠券列表
    public PageInfoBean page;//分页数据
}
