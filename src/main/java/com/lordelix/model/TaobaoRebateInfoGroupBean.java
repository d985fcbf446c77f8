/*
 * A titled list of TaobaoRebateInfoItemBean rows; because the class is Serializable, the item
 * class must stay Serializable as well.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 淘宝返利购物返利分组数据
 */
public class TaobaoRebateInfoGroupBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;

    public ArrayList<TaobaoRebateInfoItemBean> list;
}
