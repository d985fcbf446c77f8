/*
 * Server switches, each kept as a string, for the ump guide, the super_rebate hint and the tksift
 * share button. Gson maps super_rebate to superRebate.
 */
package com.lordelix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 优惠券试图去商品详情页的开关
 */
public class CouponGoGoodsDetailSwitchBean implements Serializable {

    /**
     * ump引导开关
     */
    public String ump;

    /**
     * 超级返利提示
     */
    @SerializedName("super_rebate")
    public String superRebate;

    /**
     * 淘宝联盟直接广告种子是否可以分享赚
     * 1-可以，显示去商品详情页，0-不可以，隐藏
     * 私域用户升级超级返利2.0后
     * tksift 展示按钮和用户类型对应
     */
    public String tksift;

    /**
     * The tksift value is labelled "coupon" in this output.
     */
    @Override
    public String toString() {

        return "ump:"+ ump +"|super:" +  superRebate + "|coupon:" + tksift;
    }
}
