/*
 * Holds a user's mobile, email and account details with their binding states and a security level
 * code, all as strings.
 */
package com.lordelix.model.personalCenter;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 个人账户信息
 */
public class PersonalInfo implements Serializable {
	/**
	 * Field serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 手机号
	 */
	public String mobile;
	/**
	 * 手机是否绑定，0表示未绑定，1表示验证成功即已经绑定
	 */
	public String mobile_checked;
	/**
	 * 邮箱地址
	 */
	public String email;
	/**
	 * 邮箱是否绑定，0表示未绑定，1表示验证成功即已经绑定
	 */
	public String email_checked;

	/**
	 * 账户ID
	 */
	public String account_id;
	/**
	 * 支付宝：alipay 银行卡：bank
	 */
	public String account_type;
	/**
	 * 用户ID
	 */
	public String uid;
	/**
	 * 安全程度：1:低，2:中，3:高
	 */
	public String security;

	/**
	 * Serialises with a new Gson on each call; under Gson's default settings, null fields are left
	 * out.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
