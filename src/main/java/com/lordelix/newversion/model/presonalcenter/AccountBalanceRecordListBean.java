/*
 * One page of balance records with the total amount, the selected type, the list of selectable
 * types and paging info.
 */
package com.lordelix.newversion.model.presonalcenter;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBalanceRecordListBean implements Serializable{

    /**
     * Fixed version id keeps serialized pages readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String current_type;
    public String amount_total;
    public ArrayList<AccountBalanceRecordBean> list;
    public ArrayList<ValueAndTextBean> type_list;
    public PageInfoBean page;


    /**
     * Pairs a value with its display text; type_list is a list of these.
     */
    public static class ValueAndTextBean implements Serializable {
        public String value;
        public String text;
    }

}
