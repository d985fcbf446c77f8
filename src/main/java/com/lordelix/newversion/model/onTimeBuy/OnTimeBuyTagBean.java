/*
 * One tag with an id, a title, status text and its own goods list; is_default_show is kept as a
 * String, not a boolean.
 */
package com.lordelix.newversion.model.onTimeBuy;

import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnTimeBuyTagBean implements Serializable{
    public String id;
    public String title;
    public String status_desc;
    public String is_default_show;
    public ArrayList<PanicBuyingGoodsInListBean> listdata;

}
