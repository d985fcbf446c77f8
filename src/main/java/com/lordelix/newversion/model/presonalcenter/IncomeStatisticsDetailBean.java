/*
 * Statistics totals, each with a matching tips_ text field, plus per-shop IncomeStatisticsBean
 * rows in detail_list.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeStatisticsDetailBean implements Serializable {
    public String order_count;
    public String member_rebate_check;
    public String member_rebate;
    public String hits;
    public String ip_num;
    public String order_all;
    public String tips_order_count;
    public String tips_member_rebate_check;
    public String tips_member_rebate_uncheck;
    public String tips_hits;
    public String tips_ip_num;
    public String tips_order_all;

    /**
     * Reuses IncomeStatisticsBean, so each row carries shop, hits, order count, order price and
     * member_rebate.
     */
    public ArrayList<IncomeStatisticsBean> detail_list;

}
