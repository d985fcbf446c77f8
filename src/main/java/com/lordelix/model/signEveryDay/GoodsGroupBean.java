/*
 * Names a group by type and name and holds two separate lists, GoodsItemBean items and
 * SuperRebateGoodsBean super_items; either may be null.
 */
package com.lordelix.model.signEveryDay;

import com.lordelix.model.superRebate.SuperRebateGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsGroupBean implements Serializable{
     private static final long serialVersionUID = 1L;

     public String type;
     public String name;

     public ArrayList<GoodsItemBean> items;
     public ArrayList<SuperRebateGoodsBean> super_items;
}
