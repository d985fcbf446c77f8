/*
 * Holds an exchange check result. Ids, notices and tips are strings, while the amount, threshold,
 * price, points, cash and subsidy are float or int, so they start at zero in a new instance.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class TaoLiJinUrlCheckResultBean implements Serializable {

    public String goods_id;               // 商品ID
    public String notice;              // 提示信息
    public float exchange_amount;   // 兑换差额
    public String exchange_tips;           // 兑换提示
    public int exchangevalue;          // 满减条件
    public String goods_tips;          // 商品提示
    public int maxprice;               // 商品价格
    public int scoreprice;             // 商品所需总积分
    public float money;                // 商品所需的总现金
    public float subsidy;              // 兑换额度

}
