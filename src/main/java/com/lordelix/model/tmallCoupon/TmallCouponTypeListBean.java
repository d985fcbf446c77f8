/*
 * Serializable category-list response: PageInfoBean paging, the TmallCouponBean goods of the page,
 * the TmallCouponTypeBean categories, and three notice strings for searches that find nothing.
 */
package com.lordelix.model.tmallCoupon;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TmallCouponTypeListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public PageInfoBean page;
    public ArrayList<TmallCouponBean> list;
    public ArrayList<TmallCouponTypeBean> type_list;

    public String  keywords_not_find_notice_1;//手淘搜索无结果客服话术1
    public String  keywords_not_find_notice_2;//手淘搜索无结果客服话术2
    public String  keywords_not_find_service_msg;//客服领券引导话术
}
