/*
 * One page of more-rebate entries, plus a separate hot_list of MoreRebateBean items, with paging
 * data for loading further pages.
 */
package com.lordelix.model.mallRebate;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 更多返利/折扣bean
 */
public class MoreRebateListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public ArrayList<MoreRebateBean> listdata;
    public ArrayList<MoreRebateBean> hot_list;//更多美品下的热门商家，取listdata前3个
    public PageInfoBean page;//分页数据
}
