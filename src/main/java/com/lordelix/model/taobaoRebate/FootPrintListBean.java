/*
 * Serializable page of footprint results: a list of FootPrintBean entries plus the PageInfoBean
 * that describes paging.
 */
package com.lordelix.model.taobaoRebate;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：
 * 1.足迹列表
 */

public class FootPrintListBean implements Serializable{


    private static final long serialVersionUID = 1L;
    public ArrayList<FootPrintBean> listdata;
    public PageInfoBean page;
}
