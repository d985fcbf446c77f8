/*
 * Product shown in bargain content, with current and old price, brand, click URL and member rebate
 * values all as strings, so any math on them needs parsing first. GoodBargainDetailContentBean
 * extends it, and isFirstShow starts true on each new instance.
 */
package com.lordelix.mvp.models.goodBargain;

import java.io.Serializable;

/**
* 模块：商品样式图片样式
* 说明：商品样式图片样式
 */
public class GoodBargainProductBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String             id;
    public String             title;
    public String             img;
    public String             price_now;
    public String             brand;
    public String             price_old;
    public String             click_url;
    public String             member_rebate;
    public String             member_rebate_rate;
    public boolean            isFirstShow      = true;

}
