/*
 * Public fields for one block: background, title and type strings and a list of
 * PanicBuyingGoodsInListBean items.
 */
package com.lordelix.model;

import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ThroughPositionBean implements Serializable{

    public String background;
    public String title;
    public String type;
    public ArrayList<PanicBuyingGoodsInListBean> datas;

}
