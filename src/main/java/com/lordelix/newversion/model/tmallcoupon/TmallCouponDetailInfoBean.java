/*
 * Maps a super coupon goods bean onto the flat detail model for a Tmall coupon page through one
 * static convert method, and every value stays a string.
 */
package com.lordelix.newversion.model.tmallcoupon;

import com.lordelix.model.superRebate.superCouponGoodsBean;

import java.io.Serializable;

public class TmallCouponDetailInfoBean implements Serializable {
   private static final long serialVersionUID = 1L;
   public String logo, icon, title, nowPrice, priceAfterCoupon, couponPrice, couponUrl, goodsDetailUrl, shop_id, is2in1, monthlySales;

   /**
    * Returns null for null input. Several fields are renamed: group becomes icon, price becomes
    * priceAfterCoupon while price_now becomes nowPrice, sale_month_num becomes monthlySales and
    * click_url becomes goodsDetailUrl.
    */
   public static TmallCouponDetailInfoBean convert(superCouponGoodsBean goods) {
      if (goods != null) {
         TmallCouponDetailInfoBean tmallCouponDetailInfoBean = new TmallCouponDetailInfoBean();
         tmallCouponDetailInfoBean.title = goods.title;
         tmallCouponDetailInfoBean.icon = goods.group;
         tmallCouponDetailInfoBean.logo = goods.logo;
         tmallCouponDetailInfoBean.nowPrice = goods.price_now;
         tmallCouponDetailInfoBean.couponPrice = goods.coupon_price;
         tmallCouponDetailInfoBean.couponUrl = goods.coupon_url;
         tmallCouponDetailInfoBean.priceAfterCoupon = goods.price;
         tmallCouponDetailInfoBean.monthlySales = goods.sale_month_num;
         tmallCouponDetailInfoBean.goodsDetailUrl = goods.click_url;
         tmallCouponDetailInfoBean.is2in1 = goods.is_2in1;
         tmallCouponDetailInfoBean.shop_id = goods.shop_id;
         return tmallCouponDetailInfoBean;
      } else {
         return null;
      }
   }
}
