/*
 * One RecyclerView row on the 9.9 detail page, carrying the goods title and the share content.
 */
package com.lordelix.model.ninePointNine;

import com.lordelix.base.model.SNSBean;

import java.io.Serializable;

/**
 * 9.9包邮商品详情页专用
 */
//RecyclerView的Item，分享按钮和标题
public class NinePointNineNameAndShareButtonBean4RecyclerView implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;//标题
    public SNSBean share;//分享内容
}
