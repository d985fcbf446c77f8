/*
 * Flattens a nine-point-nine goods bean into the detail model for a UMP goods page through one
 * static convert method, which also attaches the share data given by the caller. All values are
 * strings copied as they are, and nothing here parses prices or flags.
 */
package com.lordelix.newversion.model.ump;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.io.Serializable;

public class UMPDetailInfoBean implements Serializable {
	private static final long	serialVersionUID	= 1L;
	/**
	 * The *_new fields come from same-named source fields and sit beside their older counterparts,
	 * such as nowPrice and monthlySales, rather than replacing them.
	 */
	public String				title, couponPrice, clickUrl, priceAfterCoupon, couponUrl, month_sale_num_new, price_new, after_coupon_price_new, details_app;
	public String				nowPrice;// 现价
	public String				oldPrice;
	public String				discount;
	public String				isFreeDelivery;
	public String				isAuctionReduce;
	public String				monthlySales;
	public String				commentTimes;
	public String				type_fanli;
	public String				is_2in1;

	public SNSBean				share;
	public String				storeLogo;
	public String				shop_id;

	/**
	 * Returns null for null goods, and snsBean is stored without a check. Flags and prices get
	 * readable names: is_post becomes isFreeDelivery, is_discount becomes isAuctionReduce,
	 * price_old becomes oldPrice, price_coupon becomes priceAfterCoupon, comment_num becomes
	 * commentTimes and logo becomes storeLogo.
	 */
	public static UMPDetailInfoBean convert(NinePointNineBean ninePointNineBean, SNSBean snsBean) {
		if (null != ninePointNineBean) {
			UMPDetailInfoBean umpDetailInfoBean = new UMPDetailInfoBean();
			umpDetailInfoBean.title = ninePointNineBean.title;
			umpDetailInfoBean.share = snsBean;
			umpDetailInfoBean.nowPrice = ninePointNineBean.price_now;
			umpDetailInfoBean.oldPrice = ninePointNineBean.price_old;
			umpDetailInfoBean.discount = ninePointNineBean.discount;
			umpDetailInfoBean.isFreeDelivery = ninePointNineBean.is_post;
			umpDetailInfoBean.isAuctionReduce = ninePointNineBean.is_discount;
			umpDetailInfoBean.monthlySales = ninePointNineBean.sale_month_num;
			umpDetailInfoBean.commentTimes = ninePointNineBean.comment_num;
			umpDetailInfoBean.couponPrice = ninePointNineBean.coupon_price;
			umpDetailInfoBean.couponUrl = ninePointNineBean.coupon_url;
			umpDetailInfoBean.priceAfterCoupon = ninePointNineBean.price_coupon;
			umpDetailInfoBean.clickUrl = ninePointNineBean.click_url;
			umpDetailInfoBean.storeLogo = ninePointNineBean.logo;
			umpDetailInfoBean.type_fanli = ninePointNineBean.type_fanli;
			umpDetailInfoBean.is_2in1 = ninePointNineBean.is_2in1;
			umpDetailInfoBean.shop_id = ninePointNineBean.shop_id;
			umpDetailInfoBean.price_new = ninePointNineBean.price_new;
			umpDetailInfoBean.month_sale_num_new = ninePointNineBean.month_sale_num_new;
			umpDetailInfoBean.after_coupon_price_new = ninePointNineBean.after_coupon_price_new;
			umpDetailInfoBean.details_app = ninePointNineBean.details_app;
			return umpDetailInfoBean;
		} else {
			return null;
		}
	}
}
