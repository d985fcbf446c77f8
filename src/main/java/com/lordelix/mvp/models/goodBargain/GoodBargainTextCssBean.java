/*
 * Text style for mixed image and text content, with color, size, weight and align kept as raw
 * strings.
 */
package com.lordelix.mvp.models.goodBargain;

import java.io.Serializable;

/**
* 模块：图文混拍商品的文字样式
* 说明：图文混拍商品的文字样式
 */
public class GoodBargainTextCssBean implements Serializable {

    public String color;
    public String size;
    public String weight;
    public String align;

}
