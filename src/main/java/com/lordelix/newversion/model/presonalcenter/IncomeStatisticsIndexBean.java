/*
 * Index-level income figures, all Strings, plus status_list, whose LinkedHashMap keeps entries in
 * insertion order, unlike a plain HashMap.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class IncomeStatisticsIndexBean implements Serializable {
    public String rebate_wait;
    public LinkedHashMap<String,String> status_list;
    public String amount_total;
    public String total_withdraw_amount;
    public String search_min_order_date;
}
