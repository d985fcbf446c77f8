package com.lordelix.mvp.models.goodBargain;

/**
* 模块：商品样式详情bean
* 说明：商品样式详情bean
 */
public class GoodBargainTextStyelItemBean {

    /**
     * One run of text; css applies to this run only.
     */
    public String                 txt;
    public GoodBargainTextCssBean css;
}
