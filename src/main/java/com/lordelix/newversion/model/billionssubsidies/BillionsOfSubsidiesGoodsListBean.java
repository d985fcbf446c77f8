/*
 * Plain serializable holder that pairs a list_id with a list of NewSearchGoodsBean goods; it has
 * no behavior of its own.
 */
package com.lordelix.newversion.model.billionssubsidies;

import com.lordelix.newversion.model.NewSearchGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BillionsOfSubsidiesGoodsListBean implements Serializable{
    public String list_id;
    public ArrayList<NewSearchGoodsBean> listdata;

}
