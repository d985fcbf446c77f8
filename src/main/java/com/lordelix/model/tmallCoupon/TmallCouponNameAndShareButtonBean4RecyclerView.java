/*
 * Serializable row model pairing an icon string and a title with the SNSBean share data for one
 * list row.
 */
package com.lordelix.model.tmallCoupon;

import com.lordelix.base.model.SNSBean;

import java.io.Serializable;

/**
 * 功能：
 * 1.商品名称&分享Button的Bean
 */

public class TmallCouponNameAndShareButtonBean4RecyclerView implements Serializable{
    private static final long serialVersionUID = 1L;
    public String icon;
    public String title;
    public SNSBean share;


}
