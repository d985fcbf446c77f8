/*
 * Wraps a list of recommended goods items together with the list_id string that labels it.
 */
package com.lordelix.newversion.model.shop;

import java.io.Serializable;
import java.util.ArrayList;

public class MallRecommendGoodsListBean implements Serializable {
    public String                         list_id;
    public ArrayList<MallRecommendGoodsBean> listdata;
}
