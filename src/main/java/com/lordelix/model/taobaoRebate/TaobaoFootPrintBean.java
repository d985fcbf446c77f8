/*
 * Serializable goods footprint entry whose name, image, price, URL and goods_is_fanli values are
 * all strings; isFirstShow starts true.
 */
package com.lordelix.model.taobaoRebate;

import java.io.Serializable;

public class TaobaoFootPrintBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String goods_name;
    public String goods_img;
    public String goods_price;
    public String goods_url;
    public String goods_is_fanli;

    public boolean isFirstShow = true;//是否是当天的第一个

}
