/*
 * Paged withdrawal history grouped into WithdrawGroupBean entries, plus a no_promotion String.
 */
package com.lordelix.newversion.model.presonalcenter;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RebateWithDrawListBean implements Serializable{

    /**
     * Fixed version id keeps serialized lists readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    public PageInfoBean page;
    public String no_promotion;
    public ArrayList<WithdrawGroupBean> listdata;
}
