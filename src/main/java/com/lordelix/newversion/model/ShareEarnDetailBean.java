/*
 * Carries the share-to-earn detail page: title, bottom notice and its link, points and extra
 * points, three prices, a QR code link, share mode and parameters, an authorization link and the
 * share images. Prices and points are strings, so any arithmetic must parse them first.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareEarnDetailBean implements Serializable {

    public String title;               // 标题
    public String notice;              // 屏幕底部提示文案
    public String notice_url;          // 屏幕底部文案跳转地址
    public String member_rebate;       // 可得积分
    public String member_rebate_extra_bonus;   // 额外积分
    public String price_original;      // 原价
    public String hand_price_new;      // 省后价格
    public String coupon_price_new;    // 券后价格
    public String QRcode;              // 二维码链接
    public String weixin_share_type;   // 分享方式
    public String share_param;         // 推广参数
    public String authorize_url;      // 淘宝授权的链接
    public ArrayList<String> share_imgs;           // 分享图

}
