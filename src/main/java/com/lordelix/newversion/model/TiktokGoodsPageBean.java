/*
 * Groups a goods page: HotPic banners, the top category list, the side activity list and the goods
 * items.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class TiktokGoodsPageBean implements Serializable {

    public ArrayList<HotPic> hotpics;
    public ArrayList<TypeAndTypeNameBean> type_list;   // 顶部分类列表
    public ArrayList<HotPic> ad2_list;                 // 右侧活动列表
    public ArrayList<TiktokGoodsInfoBean> listdata;    // 商品列表

}
