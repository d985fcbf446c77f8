/*
 * Builds the view model for a super rebate goods detail from either a nine-point-nine goods item
 * or a panic-buying goods item. Two static convert overloads copy the source fields one by one and
 * attach the share data passed in. Neither overload sets the panic-buy flag, so a caller showing
 * panic-buying goods has to call setIsPanicBuyGoods(true) on the result itself. The result shares
 * the source's list and object references rather than copying them. toString renders the whole
 * bean as JSON through Gson.
 */
package com.lordelix.newversion.model.superrebate;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperRebateDetailInfoBean implements Serializable {

   /**
    * Pinned to 1 so Java serialization keeps reading stored instances across rebuilds as long as
    * the fields stay compatible.
    */
   private static final long             serialVersionUID = 1L;

   /**
    * Prices, rebates and flags stay strings exactly as the source bean holds them, and nothing in
    * this class parses or formats them.
    */
   public String                         id, title, iconUrl, shop_id, type_fanli, couponPrice, priceInHand, rebatePrice, price, desc, price_coupon,
           details_app, is_2in1, allow_share, goods_shop, time_desc, fuli_text, price_desc, fanli_text, price_original,
           volume, goods_detail, kuadian_promotion_info, coupon_dates, member_rebate_new, member_rebate, member_rebate_total, couponUrl, clickUrl, hand_price_new, coupon_price_new, award;
   public                                ShopInfo   shopinfo;
   /**
    * Filled only by the panic-buying overload, from its description array, and stays null for
    * nine-point-nine goods.
    */
   public                                String[]   panicBuyIntroBean;
   /**
    * Holds whatever SNSBean the caller passes to convert, which may be null.
    */
   public                                SNSBean    share;
   /**
    * Assigned by reference from the source bean, so adding to or clearing this list also changes
    * the source's list.
    */
   public                                ArrayList<String> imgs;
   /**
    * Private and false by default. Neither convert touches it, so it only becomes true through
    * setIsPanicBuyGoods.
    */
   private boolean isPanicBuyGoods = false;
   /**
    * Returns null when the goods bean is null. Otherwise it returns a new instance with fields
    * copied from the goods bean. snsBean is not checked and is stored as it is.
    */
   public static SuperRebateDetailInfoBean convert(NinePointNineBean ninePointNineBean, SNSBean snsBean) {
      if (null != ninePointNineBean) {
         SuperRebateDetailInfoBean superRebateDetailInfoBean = new SuperRebateDetailInfoBean();
         // Most fields keep their names. The renames are coupon_price to couponPrice, coupon_url
         // to couponUrl, click_url to clickUrl, price_now to price, member_rebate to rebatePrice
         // (as well as member_rebate), hand_price to priceInHand and logo to iconUrl.
         superRebateDetailInfoBean.id = ninePointNineBean.id;
         superRebateDetailInfoBean.title = ninePointNineBean.title;
         superRebateDetailInfoBean.share = snsBean;
         superRebateDetailInfoBean.couponPrice = ninePointNineBean.coupon_price;
         superRebateDetailInfoBean.couponUrl = ninePointNineBean.coupon_url;
         superRebateDetailInfoBean.clickUrl = ninePointNineBean.click_url;
         superRebateDetailInfoBean.price = ninePointNineBean.price_now;
         superRebateDetailInfoBean.rebatePrice = ninePointNineBean.member_rebate;
         superRebateDetailInfoBean.priceInHand = ninePointNineBean.hand_price;
         superRebateDetailInfoBean.iconUrl = ninePointNineBean.logo;
         superRebateDetailInfoBean.type_fanli = ninePointNineBean.type_fanli;
         superRebateDetailInfoBean.details_app = ninePointNineBean.details_app;
         superRebateDetailInfoBean.is_2in1 = ninePointNineBean.is_2in1;
         superRebateDetailInfoBean.shop_id = ninePointNineBean.shop_id;
         superRebateDetailInfoBean.fanli_text = ninePointNineBean.fanli_text;
         superRebateDetailInfoBean.hand_price_new = ninePointNineBean.hand_price_new;
         superRebateDetailInfoBean.member_rebate_new = ninePointNineBean.member_rebate_new;
         superRebateDetailInfoBean.member_rebate = ninePointNineBean.member_rebate;
         superRebateDetailInfoBean.coupon_price_new = ninePointNineBean.coupon_price_new;
         superRebateDetailInfoBean.price_original = ninePointNineBean.price_original;
         superRebateDetailInfoBean.allow_share = ninePointNineBean.allow_share;
         superRebateDetailInfoBean.goods_shop = ninePointNineBean.goods_shop;
         superRebateDetailInfoBean.time_desc = ninePointNineBean.time_desc;
         superRebateDetailInfoBean.fuli_text = ninePointNineBean.fuli_text;
         superRebateDetailInfoBean.price_desc = ninePointNineBean.price_desc;
         superRebateDetailInfoBean.price_coupon = ninePointNineBean.price_coupon;
         superRebateDetailInfoBean.volume = ninePointNineBean.volume;
         // The ShopInfo object is shared with the source, not copied.
         superRebateDetailInfoBean.shopinfo = ninePointNineBean.shopinfo;
         superRebateDetailInfoBean.goods_detail = ninePointNineBean.goods_detail;
         superRebateDetailInfoBean.coupon_dates = ninePointNineBean.coupon_dates;
         superRebateDetailInfoBean.imgs = ninePointNineBean.imgs;
         superRebateDetailInfoBean.desc = ninePointNineBean.desc;
         superRebateDetailInfoBean.kuadian_promotion_info = ninePointNineBean.kuadian_promotion_info;
         superRebateDetailInfoBean.award = ninePointNineBean.award;
         superRebateDetailInfoBean.member_rebate_total = ninePointNineBean.member_rebate_total;
         return superRebateDetailInfoBean;
      } else {
         return null;
      }
   }

   /**
    * Uses the same null rule and field mapping as the nine-point-nine overload, and also fills
    * panicBuyIntroBean from the source's description array.
    */
   public static SuperRebateDetailInfoBean convert(PanicBuyingGoodsBean panicBuyingGoodsBean, SNSBean snsBean) {
      if (null != panicBuyingGoodsBean) {
         SuperRebateDetailInfoBean superRebateDetailInfoBean = new SuperRebateDetailInfoBean();
         superRebateDetailInfoBean.id = panicBuyingGoodsBean.id;
         superRebateDetailInfoBean.title = panicBuyingGoodsBean.title;
         superRebateDetailInfoBean.share = snsBean;
         superRebateDetailInfoBean.couponPrice = panicBuyingGoodsBean.coupon_price;
         superRebateDetailInfoBean.couponUrl = panicBuyingGoodsBean.coupon_url;
         superRebateDetailInfoBean.clickUrl = panicBuyingGoodsBean.click_url;
         superRebateDetailInfoBean.price = panicBuyingGoodsBean.price_now;
         superRebateDetailInfoBean.rebatePrice = panicBuyingGoodsBean.member_rebate;
         superRebateDetailInfoBean.priceInHand = panicBuyingGoodsBean.hand_price;
         superRebateDetailInfoBean.panicBuyIntroBean = panicBuyingGoodsBean.description;
         superRebateDetailInfoBean.iconUrl = panicBuyingGoodsBean.logo;
         superRebateDetailInfoBean.type_fanli = panicBuyingGoodsBean.type_fanli;
         superRebateDetailInfoBean.details_app = panicBuyingGoodsBean.details_app;
         superRebateDetailInfoBean.is_2in1 = panicBuyingGoodsBean.is_2in1;
         superRebateDetailInfoBean.shop_id = panicBuyingGoodsBean.shop_id;
         superRebateDetailInfoBean.fanli_text = panicBuyingGoodsBean.fanli_text;
         superRebateDetailInfoBean.hand_price_new = panicBuyingGoodsBean.hand_price_new;
         superRebateDetailInfoBean.member_rebate_new = panicBuyingGoodsBean.member_rebate_new;
         superRebateDetailInfoBean.coupon_price_new = panicBuyingGoodsBean.coupon_price_new;
         superRebateDetailInfoBean.price_original = panicBuyingGoodsBean.price_original;
         superRebateDetailInfoBean.allow_share = panicBuyingGoodsBean.allow_share;
         superRebateDetailInfoBean.goods_shop = panicBuyingGoodsBean.goods_shop;
         superRebateDetailInfoBean.time_desc = panicBuyingGoodsBean.time_desc;
         superRebateDetailInfoBean.fuli_text = panicBuyingGoodsBean.fuli_text;
         superRebateDetailInfoBean.price_desc = panicBuyingGoodsBean.price_desc;
         superRebateDetailInfoBean.price_coupon = panicBuyingGoodsBean.price_coupon;
         superRebateDetailInfoBean.volume = panicBuyingGoodsBean.volume;
         superRebateDetailInfoBean.shopinfo = panicBuyingGoodsBean.shopinfo;
         superRebateDetailInfoBean.goods_detail = panicBuyingGoodsBean.goods_detail;
         superRebateDetailInfoBean.coupon_dates = panicBuyingGoodsBean.coupon_dates;
         superRebateDetailInfoBean.imgs = panicBuyingGoodsBean.imgs;
         superRebateDetailInfoBean.desc = panicBuyingGoodsBean.desc;
         superRebateDetailInfoBean.kuadian_promotion_info = panicBuyingGoodsBean.kuadian_promotion_info;
         superRebateDetailInfoBean.award = panicBuyingGoodsBean.award;
         superRebateDetailInfoBean.member_rebate_total = panicBuyingGoodsBean.member_rebate_total;
         return superRebateDetailInfoBean;
      } else {
         return null;
      }
   }

   /**
    * Reports whether the caller has marked this bean as panic-buying goods. It is false unless
    * setIsPanicBuyGoods(true) was called.
    */
   public boolean isPanicBuyGoods() {
      return isPanicBuyGoods;
   }

   public void setIsPanicBuyGoods(boolean isPanicBuyGoods) {
      this.isPanicBuyGoods = isPanicBuyGoods;
   }

   /**
    * Serializes the bean to JSON with a new Gson on each call. Gson's defaults skip static fields
    * such as serialVersionUID and leave out null fields, while the private isPanicBuyGoods flag is
    * still printed.
    */
   @Override
   public String toString() {
      return new Gson().toJson(this);
   }
}
