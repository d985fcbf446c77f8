/*
 * List item carrying a type and title plus HotPic content as one item, a list, or two separate
 * slots.
 */
package com.lordelix.model.taobaoRebate;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class TaobaoRebateListItemBean implements Serializable {

    public String type;
    public String title;
    public HotPic data;
    public ArrayList<HotPic> datas;

    public HotPic data1;
    public HotPic data2;


}
