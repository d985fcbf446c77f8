/*
 * Exchange form data. It holds province, city and district lists of PlaceItemBean with the
 * selected ids, the gift's costs and consumed amounts, and the recipient's name, postcode, address
 * and mobile. Every scalar field is a string.
 */
package com.lordelix.model.exchangeGift;

import com.lordelix.model.PlaceItemBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftExchangeDetailInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** [省份选择列表] */
	public ArrayList<PlaceItemBean> province_list;
	/** [城市选择列表] */
	public ArrayList<PlaceItemBean> city_list;
	/** [街道选择列表] */
	public ArrayList<PlaceItemBean> district_list;
	/** 礼品ID */
	public String id;
	/** 兑换时间t */
	public String t;
	/** 省份id */
	public String addr_province_id;
	/** 城市id */
	public String addr_city_id;
	/** 街道id */
	public String addr_district_id;
	/**  消耗金额 */
	public String price;
	/** 积分宝 */
	public String jifenbao;
	/** 消耗积分 */
	public String score;
	/**
	 * 消耗情况
	 */
	public String amount_jifenbao;
	/**
	 * Pairs with amount_jifenbao above; the comment there covers this field as well.
	 */
	public String amount_score;
	/** 购物返利 */
	public String amount_rebate;

	/** 产品标题 */
	public String title;
	/** 积分宝户名 */
	public String info_account_name;

	/** 【收货人信息表单】 */
	public String need_info;
	/** 收货人 */
	public String realname;
	/** 邮政编码 */
	public String postcode;
	/** 详细地址 */
	public String address;
	/** 手机号码 */
	public String mobile;

}
