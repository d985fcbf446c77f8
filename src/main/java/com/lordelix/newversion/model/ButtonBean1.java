/*
 * Describes a button by text, type, click address and coupon mode. Type and coupon are plain
 * strings compared against the values listed in their comments.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class ButtonBean1 implements Serializable {

    public String text;                // 按钮文字
    public String type;                // 按钮类型  link_click[点击跳转], back[返回键], jump[跳转（固定为首页）]
    public String click_url;           // 点击跳转地址
    public String coupon;              // 是否领取优惠券，coupon=是，coupon_share=分享赚钱，coupon_share_link=复制分享链接
    // coupon_content=复制优惠券淘口令，coupon_link=复制优惠券链接，其他=复制文案

}
