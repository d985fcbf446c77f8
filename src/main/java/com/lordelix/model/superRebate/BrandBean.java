/*
 * Pairs one StoreinfoBean with a list of SuperRebateGoodsBean items; both types are serializable.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandBean implements Serializable{
     private static final long serialVersionUID = 1L;


     public StoreinfoBean store_info;


     public ArrayList<SuperRebateGoodsBean> listdata;


}
