/*
 * One shop category tab with its recommended shop; selected starts false and marks the current
 * tab.
 */
package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 商家分类bean
 */
public class ShopTypeBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String type_id;//分类id
    public String type_name;//分类名称
    public boolean selected = false;
    public ShopRecommendBean recommend_shop;
}
