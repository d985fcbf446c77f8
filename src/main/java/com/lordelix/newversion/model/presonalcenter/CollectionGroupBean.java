/*
 * Pairs a newdate string with the NewSearchGoodsBean entries grouped under it.
 */
package com.lordelix.newversion.model.presonalcenter;

import com.lordelix.newversion.model.NewSearchGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionGroupBean implements Serializable{
    public String newdate;
    public ArrayList<NewSearchGoodsBean> datas;
}
