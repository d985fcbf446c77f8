/*
 * Index-page payload grouping single HotPic slots, HotPic lists for navigation, picks and banners,
 * list items and goods; unlike its siblings it declares no serialVersionUID, so Java computes one
 * from the class shape.
 */
package com.lordelix.model.taobaoRebate;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class TaobaoIndexPageNewBean implements Serializable {

    public HotPic taobao_index_ads;
    public HotPic taobao_index_help;
    public String is_hidden_icon;
    public ArrayList<HotPic> taobao_index_nav;
    public ArrayList<HotPic> taobao_jingxuan;
    public ArrayList<HotPic> taobao_index_banners;
    public ArrayList<TaobaoRebateListItemBean> new_data;
    public ArrayList<TaobaoRebateGoodsBean> goods_datas;

}
