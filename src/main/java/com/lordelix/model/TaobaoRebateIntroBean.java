/*
 * Holds two lists of TaobaoRebateInfoItemBean rows, rebate_notice and unrebate_notice, alongside a
 * long updateTime.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实时返利显示的用户指南
 */
public class TaobaoRebateIntroBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long updateTime;

    public ArrayList<TaobaoRebateInfoItemBean> rebate_notice;

    public ArrayList<TaobaoRebateInfoItemBean> unrebate_notice;

}
