/*
 * One page of the 9.9 list: items, category tabs and paging, plus a pending message, no-result
 * search texts, a promotion count, ad lists, a notice with its link and the header zone entry.
 */
package com.lordelix.model.ninePointNine;

import com.lordelix.model.HotPic;
import com.lordelix.model.PageInfoBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 9.9包邮列表bean
 */
public class NinePointNineTypeListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public PageInfoBean page;
    public ArrayList<NinePointNineBean> listdata;
    public ArrayList<NinePointNineTypeBean> type_list;

    //消息提示
    public AlertMessageBean new_message;

    /**
     * Shown in place of results when a keyword search finds nothing, together with the two notice
     * lines below.
     */
    public String keywords_not_find_service_msg;
    public String keywords_not_find_notice_1;
    public String keywords_not_find_notice_2;
    public String ump_today_count;//今日已有多少人秒到
    public ArrayList<HotPic> ump_index_ads;
    public ArrayList<HotPic> ump_index_activities;

    public String notice;
    public String notice_url;
    public UMPSpecialInfoBean special_info;//美品头部点击进入专区bean
}
