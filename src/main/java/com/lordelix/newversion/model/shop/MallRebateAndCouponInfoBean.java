/*
 * Groups a shop's coupon list with notice, rebate and no-rebate message text.
 */
package com.lordelix.newversion.model.shop;

import com.lordelix.model.mallRebate.CuponBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MallRebateAndCouponInfoBean implements Serializable {
    public ArrayList<CuponBean> coupons;
    public String noticeInfo, rebateInfo, noRebateInfo;
}
