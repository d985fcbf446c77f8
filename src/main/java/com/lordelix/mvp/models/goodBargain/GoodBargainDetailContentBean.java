/*
 * One content block of a bargain detail: the product fields inherited from GoodBargainProductBean,
 * plus src, align, type and a list of styled text runs in item.
 */
package com.lordelix.mvp.models.goodBargain;

import java.util.ArrayList;

public class GoodBargainDetailContentBean extends GoodBargainProductBean {

    public String                                 src;
    public String                                 align;
    public String                                 type;
    public ArrayList<GoodBargainTextStyelItemBean> item;

}
