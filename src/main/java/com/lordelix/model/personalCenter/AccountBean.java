/*
 * Bundles the data for editing a withdrawal account: the current account record, the bank names,
 * the province and city choices, and two flags held as strings.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的个人信息
 */
public class AccountBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 用户账号信息
	 */
	public AccountInfoBean accountinfo;

	/**
	 * 银行列表
	 */
	public String[] bank_list;

	/**
	 * 所属省份列表
	 */
	public ArrayList<ProvinceBean> province_list;

	/**
	 * 所属城市列表
	 */
	public ArrayList<CityBean> city_list;

	/**
	 * 自动提现开启关闭 0:关闭 1:开启
	 */
	public String auto_withdrawal_notice;

	/**
	 * 身份证号码是否需要被打码，1->不需要，0->-需要
	 */
	public String account_id;
}
