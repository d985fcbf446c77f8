/*
 * Groups what the exchange screen uses into nested classes: the gift's costs and exchange limit,
 * the member's balances, the phone check state and the saved address. It also carries the place
 * lists and a HotPic link.
 */
package com.lordelix.model.exchangeGift;

import com.lordelix.model.HotPic;
import com.lordelix.model.PlaceItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 礼品兑换的参数类
 */
public class GiftExchangeInfoBean implements Serializable {
	
	private static final long serialVersionUID = 1L;


    /**礼品兑换信息*/
    public GiftInfo info;
    /**会员信息*/
    public MemberInfo member;
    /**手机号校验信息*/
    public PhoneCheck mobile_check;
    /**地址信息*/
    public AddressInfo address_info;
	/**省份列表*/
	public ArrayList<PlaceItemBean> province_list;
	/**城市列表*/
	public ArrayList<PlaceItemBean> city_list;
	/**街道列表*/
	public ArrayList<PlaceItemBean> district_list;
	/**玩法介绍连接*/
	public  HotPic tlj_note;

	/**
	 * Costs use float for rebate and jifenbao but int for score and limit_exchange_num. MemberInfo
	 * keeps the same types under the same names, so the two can be compared numerically.
	 */
	public static class GiftInfo implements Serializable {
		/**礼品ID*/
		public String id;
		/**礼品名称*/
		public String title;
		/**礼品类型*/
		public String type;
		/**所需购物返利*/
		public float rebate;
		/**所需积分宝*/
		public float jifenbao;
		/**所需G币*/
		public int score;
		/**积分宝户名*/
		public String account_name;
		/**礼品内容*/
		public String content;
		/**限制兑换数量*/
		public int limit_exchange_num;

	}
	/**
	 * Member balances typed to match the same-named cost fields in GiftInfo.
	 */
	public static class MemberInfo implements Serializable {
		/** 购物返利*/
		public float rebate;
		/**积分宝*/
		public float jifenbao;
		/**G币*/
		public int score;
	}
	public static class PhoneCheck implements Serializable {
		/**手机号*/
		public String mobile;
		/**脱敏后的手机号*/
		public String mobile_checked;
		/**是否校验*/
		public String is_check;
	}
	/**
	 * Stores each place level twice, as a display name and as an id, both as strings.
	 */
	public static class AddressInfo implements Serializable {
		/**用户名*/
		public String realname;
		/**邮政编码*/
		public String postcode;
		/**手机号码*/
		public String mobile;
		/**收货地址*/
		public String address;
		/**省份 */
		public String addr_province;
		/**城市*/
		public String addr_city;
		/** 街道 */
		public String addr_district;
		/** 省份被选中的ID */
		public String addr_province_id;
		/**城市选中的ID */
		public String addr_city_id;
		/** 街道被选中的ID */
		public String addr_district_id;
	}

}
