/*
 * One run of text, txt, paired with the GoodBargainTextCssBean that styles it.
 */
package com.lordelix.mvp.models.goodBargain;

import java.io.Serializable;

/**
* 模块：商品样式详情bean
* 说明：商品样式详情bean
 */
public class GoodBargainTextStyelItemBean implements Serializable {

    public String                 txt;
    public GoodBargainTextCssBean css;
}
