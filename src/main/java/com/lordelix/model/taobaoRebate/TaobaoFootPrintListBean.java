/*
 * Serializable page of goods footprints: the TaobaoFootPrintBean list together with its
 * PageInfoBean paging data.
 */
package com.lordelix.model.taobaoRebate;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TaobaoFootPrintListBean implements Serializable{


    private static final long serialVersionUID = 1L;
    public ArrayList<TaobaoFootPrintBean> listdata;
    public PageInfoBean page;
}
