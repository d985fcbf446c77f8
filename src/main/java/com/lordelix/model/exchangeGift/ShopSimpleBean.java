/*
 * Key shop data for coupon screens: a CuponBean list, shop name, id, content and image, a click
 * URL, rebate text fields and display flags. isFirstShow starts true and fromTaobaoPage starts
 * false.
 */
package com.lordelix.model.exchangeGift;

import com.lordelix.model.mallRebate.CuponBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 领取优惠券界面 和优惠券列表界面需要的关键信息
 * 
 */
public class ShopSimpleBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 是否是第一次，如果是，显示一个灰色的分类标签
	 */
	public boolean isFirstShow = true;
	/**
	 * 优惠券
	 */
	public ArrayList<CuponBean> coupon_list;
	/**
	 * 商家名称
	 */
	public String shop_name;
	public String pl_score;
	/**
	 * 商家id
	 */
	public String shop_id;
	/**
	 * 商家内容
	 */
	public String shop_content;
	/**
	 * 商家图片地址
	 */
	public String img;
	/**
	 * 跳转至点击商户的Url
	 */
	public String click_url;
	/**
	 * 使用折扣券的提示文字
	 */
	public String notes_intro;
	/**
	 * 返利比例
	 */
	public String rebate_number;
	/**
	 * 是否使用新样式
	 */
	public String use_new_style;
	/**
	 * 没有返利的描述
	 */
	public String no_rebate_desc;
	/**
	 * 返利描述
	 */
	public String rebate_desc;

	/**
	 * 是否是来自于淘宝的页面
	 */
	public boolean fromTaobaoPage=false;

}
