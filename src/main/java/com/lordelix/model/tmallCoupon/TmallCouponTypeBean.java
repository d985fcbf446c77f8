/*
 * Serializable category entry with id, name, keyword, two image strings, format and sort order,
 * plus a mutable selected flag that starts false.
 */
package com.lordelix.model.tmallCoupon;

import java.io.Serializable;

public class TmallCouponTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String  type_id;//类型ID
    public String  type_name;//商品分类名称
    public String  keyword;//商品分类关键词
    public String  type_normal_img;//商品分类普通图片
    public String  type_select_img;//商品分类选中图片
    public String  type_format;
    public String  sort_order;
    public boolean selected;

}
